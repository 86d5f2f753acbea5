/*
 * Shows a paged, pull-to-refresh list of goods, filtered by a category picked from a list on the
 * left. Every fetch goes through getGoods, which posts the page number field and the category code
 * to goods/searchByJson; the reply arrives later in onMessageResponseSuccess. The fields number,
 * goodstype and type are shared state. A category click or a refresh resets number to 1 and clears
 * type, so the reply replaces the list; load-more raises number and sets type, so the reply is
 * appended. The total page count in each reply decides whether load-more stays on.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.GoodsAdapter;
import cc.caltetia.yungou.shopping.Adapter.MarketKindsAdapter;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InternationalActivity  extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, XListView.IXListViewListener {
    private NavigationBar navigationBar;//顶部
    private ListView market_lv_kinds;//左边分类
    private ModeUtils modeUtils;//请求网络
    protected Gson mGson;
    private JSONObject parameters;
    private GoodsAdapter adapter;
    private MarketKindsAdapter marketKindsAdapter;
    private MyListView list_order;
    private LoadingPager loadingPager;
    /**
     * Page number of the last request; every request sends this field as pageNum, starting at 1.
     */
    private int number = 1;
    /**
     * Total page count from the latest non-empty reply, compared with number to switch load-more
     * on or off.
     */
    private int znumber = 0;
    /**
     * Category code of the selected entry; empty at start-up and for the first entry.
     */
    private String goodstype = "";
    /**
     * Labels for the category list; their positions match the cases of the switch in the item
     * click handler.
     */
    String[] kinds = {"特价专区", "虚拟商品", "奢侈品区", "汽车专区", "手机数码", "家用电器", "金银珠宝", "服饰百货", "酒水饮料", "生活用品", "出行代步", "其他商品"};
    /**
     * When true, the next response is appended to the current list; when false, it replaces it.
     * onLoadMore sets it; a category click or a refresh clears it.
     */
    private boolean type = false;
    /**
     * Rows behind the goods adapter: a fresh load replaces this list, and load-more adds to it in
     * place.
     */
    private ArrayList<HomeGoodsGson.ResultBean.PageDataBean> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international);
        // Views must be bound first, because inimode sets the category adapter on market_lv_kinds
        // and the first reply writes to list_order.
        iniview();
        inimode();
    }

    private void inimode() {
        ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < kinds.length; i++) {
            arrayList.add(kinds[i]);
        }
        // The first fetch uses the initial field values: page 1 and the empty category code.
        getGoods(0, number, 0, goodstype);
        marketKindsAdapter = new MarketKindsAdapter(this, arrayList);
        market_lv_kinds.setAdapter(marketKindsAdapter);
        market_lv_kinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the clicked entry and invalidates the list so the highlight is redrawn.
                marketKindsAdapter.setSelectItem(position);
                marketKindsAdapter.notifyDataSetInvalidated();
                // Clearing type and restarting at page 1 make the reply replace the current goods
                // instead of adding to them.
                type = false;
                number = 1;
                switch (position) {
                    case 0:
                        goodstype = "";
                        break;
                    case 1:
                        goodstype = "12-01";
                        break;
                    case 2:
                        goodstype = "12-11";
                        break;
                    case 3:
                        goodstype = "12-12";
                        break;
                    case 4:
                        goodstype = "12-13";
                        break;
                    case 5:
                        goodstype = "12-14";
                        break;
                    case 6:
                        goodstype = "12-15";
                        break;
                    case 7:
                        goodstype = "12-16";
                        break;
                    case 8:
                        goodstype = "12-17";
                        break;
                    case 9:
                        goodstype = "12-18";
                        break;
                    case 10:
                        goodstype = "12-19";
                        break;
                    case 11:
                        goodstype = "12-19";
                        break;
                }
                // Of these arguments only goodstype reaches the request; the page comes from the
                // field number, just reset to 1.
                getGoods(position, number, 0, goodstype);
            }
        });
    }

    /**
     * Each call builds a new ModeUtils and a new parameter object. The request carries pageNum,
     * taken from the field number, the goodstype and a fixed type.
     */
    private void getGoods(int lastGoodsIds, int pages, int pageSizes, String goodstype) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", number);
            parameters.put("type", "overseas");
            parameters.put("goodstype", goodstype);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with the keys that were set.
            e.printStackTrace();
        }
        // The reply comes back to this activity under the same url string, which the switch in
        // onMessageResponseSuccess matches.
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        market_lv_kinds = (ListView) findViewById(R.id.market_lv_kinds);
        list_order = (MyListView) findViewById(R.id.list_order);
        // Load-more starts off and is switched on only after a reply reports more pages than have
        // been loaded.
        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        // The id 0 is handed back to onRefresh and onLoadMore, which ignore it.
        list_order.setXListViewListener(this, 0);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // Pager state 2 stays until the first reply; replies switch it to 4 for an empty page or 5
        // when goods arrived.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // Retry repeats the last request with the same page number and category.
                getGoods(0, number, 0, goodstype);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "goods/searchByJson":
                // Indicators stop and load-more is turned off before parsing, so they end even
                // when the page is empty.
                list_order.stopLoadMore();
                list_order.stopRefresh();
                list_order.setPullLoadEnable(false);
                HomeGoodsGson goodsGson = mGson.fromJson(data.toString(), HomeGoodsGson.class);
                // An empty page leaves the current list untouched, with load-more off.
                if (goodsGson.getResult().getPageData().size() == 0) {
                    loadingPager.showPager(4);
                } else {
                    loadingPager.showPager(5);
                    // Appending needs an adapter already attached and type set by onLoadMore;
                    // otherwise the list is rebuilt.
                    if (adapter != null && list_order.getAdapter() != null && type) {
                        arrayList.addAll(goodsGson.getResult().getPageData());
                        adapter.notifyDataSetChanged();
                        znumber = goodsGson.getResult().getTotalPage();

                    } else {
                        // A new list and adapter replace the old ones, so rows from another
                        // category or from earlier pages are dropped.
                        arrayList = new ArrayList<>();
                        arrayList.addAll(goodsGson.getResult().getPageData());
                        adapter = new GoodsAdapter(this, arrayList);
                        list_order.setAdapter(adapter);

                        znumber = goodsGson.getResult().getTotalPage();
                        if (znumber == number) {
                            list_order.stopLoadMore();
                            list_order.stopRefresh();
                            list_order.setPullLoadEnable(false);
                        }
                    }
                    // Example: a first page with totalPage 3 gives 3 > 1, so load-more turns on;
                    // after two load-more calls number is 3, and it turns off.
                    list_order.setPullLoadEnable(znumber > number);
                }
                break;
        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onRefresh(int id) {
        // Reloads page 1 of the current category, and the reply replaces the list.
        type = false;
        number = 1;
        getGoods(0, number, 0, goodstype);
        KLog.e("TAG", "888888888888");
    }

    @Override
    public void onLoadMore(int id) {
        type = true;
        // Raising the page before the request makes pageNum the next page; with number at 2, the
        // request asks for page 3.
        number++;
        getGoods(0, number, 0, goodstype);
        KLog.e("TAG", "66666666666666");
    }
}
