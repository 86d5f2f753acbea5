/*
 * Lists goods in pages, filtered by a category picked from a side list of twelve entries. A
 * category tap, a pull-to-refresh or a load-more sets goodstype, number and isLoadMore, then calls
 * getGoods, which posts pageNum and goodstype to "goods/searchByJson". The reply either shows an
 * empty state, appends to arrayList or replaces it with a new adapter. Pull-load stays enabled
 * only while the reply's total page count is above the current page. Tapping a goods row opens
 * Order_DetailsActivity with that item's goods uid.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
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

public class CommodityActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, XListView.IXListViewListener {
    private ListView market_lv_kinds;
    private NavigationBar navigationBar;
    private MarketKindsAdapter marketKindsAdapter;
    private GoodsAdapter adapter;
    private LoadingPager loadingPager;
    private ArrayList<HomeGoodsGson.ResultBean.PageDataBean> arrayList;
    private MyListView list_order;
    /**
     * This value is sent as pageNum. getGoods reads this field, not its pages argument; load-more
     * raises it, and a category tap or a refresh puts it back to 1.
     */
    private int number = 1;
    private ModeUtils modeUtils;
    protected Gson mGson;
    private JSONObject parameters;
    /**
     * Total page count from the latest reply, compared with number to decide whether load-more
     * stays enabled.
     */
    private int znumber = 0;
    /**
     * An empty string means no category filter; it is the value for position 0 and for the first
     * load.
     */
    private String goodstype="";
    /**
     * Each index here matches the click position the switch below turns into a goodstype code.
     */
    String[] kinds={"特价专区", "虚拟商品", "奢侈品区", "汽车专区", "手机数码", "家用电器", "金银珠宝", "服饰百货", "酒水饮料",
            "生活用品", "出行代步", "其他商品"};
    /**
     * When true, the next search response is appended to arrayList instead of replacing it.
     * onLoadMore sets it; a category tap or a refresh clears it.
     */
    private boolean isLoadMore=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        iniview();
        inimode();
    }

    private void inimode() {
        ArrayList<String> kindList=new ArrayList<>();
        for (int i=0;i<kinds.length;i++){
            kindList.add(kinds[i]);
        }
        // The first load asks for page 1 with no filter; only goodstype and the number field reach
        // the request.
        getGoods(0, number, 0,goodstype);
        marketKindsAdapter = new MarketKindsAdapter(this, kindList);
        // Row 0 is highlighted to match the unfiltered first load.
        marketKindsAdapter.setSelectItem(0);
        market_lv_kinds.setAdapter(marketKindsAdapter);
        market_lv_kinds.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                marketKindsAdapter.setSelectItem(position);
                marketKindsAdapter.notifyDataSetInvalidated();
                // Resetting both fields makes the reply replace the list with page 1 of the new
                // category instead of appending.
                isLoadMore=false;
                number=1;
                // Position 0 clears the filter and every other position sets a type code.
                // Positions 10 and 11 both send "12-19".
                switch (position){
                    case 0:
                        //                        全选
                        goodstype="";
                        break;
                    case 1:
                        //                        虚拟商品
                        goodstype="12-01";
                        break;
                    case 2:
                        //                        奢侈品
                        goodstype="12-11";
                        break;
                    case 3:
                        //                        汽车专区
                        goodstype="12-12";
                        break;
                    case 4:
                        //                        手机数码
                        goodstype="12-13";
                        break;
                    case 5:
                        //                        家用电器
                        goodstype="12-14";
                        break;
                    case 6:
                        //                        金银珠宝
                        goodstype="12-15";
                        break;
                    case 7:
                        //                        服饰百货
                        goodstype="12-16";
                        break;
                    case 8:
                        //                        酒水饮料
                        goodstype="12-17";
                        break;
                    case 9:
                        //                        生活用品
                        goodstype="12-18";
                        break;
                    case 10:
                        //                        出行代步
                        goodstype="12-19";
                        break;
                    case 11:
                        //                        其他
                        goodstype="12-19";
                        break;
                }
                getGoods(position, number, 0,goodstype);
            }
        });
    }

    /**
     * Only the number field and goodstype go into the request; lastGoodsIds, pages and pageSizes
     * are not read. Each call builds a new ModeUtils and a new parameters object.
     */
    private void getGoods(int lastGoodsIds, int pages, int pageSizes, String goodstype) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", number);
            parameters.put("goodstype", goodstype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }


    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        market_lv_kinds = (ListView) findViewById(R.id.market_lv_kinds);
        list_order = (MyListView) findViewById(R.id.list_order);
        // Load-more stays off until a reply shows that more pages exist.
        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        list_order.setXListViewListener(this, 0);
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent=new Intent(CommodityActivity.this,Order_DetailsActivity.class);
                // position-1 maps the tapped row onto arrayList, so position 1 opens the first
                // item.
                intent.putExtra("id",arrayList.get(position-1).getGoodsuid());
                startActivity(intent);

            }
        });
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // Pager state 2 is shown before the first reply; replies switch it to state 4 or 5.
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {

            @Override
            public void networkRetry() {
                // A retry repeats the request for the current category and page number.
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
                // Both spinners stop and load-more is turned off before parsing; the last step of
                // this case turns load-more back on when pages remain.
                list_order.stopLoadMore();
                list_order.stopRefresh();
                list_order.setPullLoadEnable(false);
                HomeGoodsGson goodsGson = mGson.fromJson(data.toString(), HomeGoodsGson.class);
                // An empty page shows pager state 4 and returns before arrayList or the adapter
                // change; the no-data state covers the previous items.
                if (goodsGson.getResult().getPageData().size() == 0) {
                    loadingPager.showPager(4);
                    return;
                }
                loadingPager.showPager(5);
                // Appending needs an adapter set on the list and isLoadMore true. Otherwise a
                // new list and adapter replace the old ones, for example after a category tap.
                if (adapter != null && list_order.getAdapter() != null&&isLoadMore) {
                    arrayList.addAll(goodsGson.getResult().getPageData());
                    adapter.notifyDataSetChanged();
                    // The total page count is refreshed on each append as well.
                    znumber = goodsGson.getResult().getTotalPage();
                } else {
                    arrayList = new ArrayList<>();
                    arrayList.addAll(goodsGson.getResult().getPageData());
                    adapter = new GoodsAdapter(this, arrayList);
                    list_order.setAdapter(adapter);
                    // Example: a new category reply with totalPage 1 while number is 1 turns
                    // load-more off here and again below.
                    znumber = goodsGson.getResult().getTotalPage();
                    if (znumber == number) {
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(false);
                    }
                }
                // Example: totalPage 3 and number 1 enables pull-load; after two load-mores number
                // is 3, so the third page's reply turns it off.
                list_order.setPullLoadEnable(znumber > number);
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
        // A refresh drops appending and goes back to page 1, so the reply rebuilds the list.
        isLoadMore=false;
        number=1;
        getGoods(0, number, 0, goodstype);
        KLog.e("TAG", "888888888888");
    }

    @Override
    public void onLoadMore(int id) {
        isLoadMore=true;
        // The page number is raised before the request is sent, and the reply is appended because
        // isLoadMore is now true.
        number++;
        getGoods(0, number, 0, goodstype);
        KLog.e("TAG", "66666666666666");
    }
}
