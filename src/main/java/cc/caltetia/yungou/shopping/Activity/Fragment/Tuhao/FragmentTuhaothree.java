/*
 * Shows a paged list of goods from "goods/searchByJson" for goodszone "05-3", with pull to
 * refresh, load more and an image for an empty result, and opens Order_DetailsActivity with the
 * goods id of a tapped row. initView binds the views and listeners and creates arrayList, and
 * inimode then asks for page 1. Each reply goes first to BaseFragment and then through
 * onMessageResponseSuccess, which builds or extends arrayList and keeps nume as the next page to
 * load. That handler also accepts "buy/searchByJson" replies, parsed as SearchGson into the same
 * list, with their own total in znume. Refresh and retry empty the rows and ask for page 1, while
 * load more asks for page nume.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment.Tuhao;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Adapter.THAdapter;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTuhaothree extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, THAdapter.ICYListener {

    private View view;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    protected Gson mGson;
    private HomeGoodsGson goodsGson;
    /**
     * Total page count from the latest "buy/searchByJson" reply.
     */
    private int znume;
    /**
     * Next page for load more. Refresh, retry and initView reset it to 1, and each reply that adds
     * rows raises it by one.
     */
    private int nume = 1;
    private MyListView list_order;
    private THAdapter adapter;
    /**
     * Raw list shared by both reply kinds; the item click casts each row to
     * HomeGoodsGson.ResultBean.PageDataBean.
     */
    private ArrayList arrayList;
    private LoadingPager loadingPager;
    /**
     * Page sent by the first request, refresh and retry; it is never changed, so it is always 1.
     */
    private int number = 1;
    /**
     * Total page count from the latest goods reply that brought rows.
     */
    private int znumber;
    private ImageView im_pin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);
        inimode();
        return view;
    }

    /**
     * First request: page 1 in goodszone "05-3". A JSONException from put is printed and the
     * request is still sent.
     */
    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", number);
            parameters.put("goodszone","05-3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }

    /**
     * A failed request shows pager state 3 and passes the error code to BaseFragment's relogin.
     */
    @Override
    public void onMessageResponseFail(String url, String errmsg, int errcode) {
        loadingPager.showPager(3);
        relogin(errcode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the views and listeners. The pager starts in state 2, refresh is on, and load more is
     * off until a reply turns it on.
     */
    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                // The rows are emptied before the request, so the reply, appended to this list
                // while the adapter stays attached, holds only page 1.
                arrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                nume = 1;
                try {
                    parameters.put("pageNum", number);
                    parameters.put("goodszone", "05-3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("goods/searchByJson", parameters, FragmentTuhaothree.this);
            }
        });
        list_order = (MyListView) view.findViewById(R.id.list_orders);
        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        list_order.setXListViewListener(this, 0);
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Order_DetailsActivity.class);
                // The goods id comes from the rows of every loaded page, with the row position
                // shifted by one.
                intent.putExtra("id", ((HomeGoodsGson.ResultBean.PageDataBean) arrayList.get(position - 1)).getGoodsuid());
                startActivity(intent);
            }
        });
        arrayList = new ArrayList<>();
        // A view made again, after the pager dropped it, starts from page 1 too.
        nume = 1;
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "goods/searchByJson":
                goodsGson = mGson.fromJson(data.toString(), HomeGoodsGson.class);
                // An empty goods page shows state 4 and the image, and ends a refresh or a load.
                // It leaves the list, the adapter and nume unchanged.
                if (goodsGson.getResult().getPageData().size() == 0) {
                    loadingPager.showPager(4);
                    im_pin.setVisibility(View.VISIBLE);
                    list_order.stopRefresh();
                    list_order.stopLoadMore();
                } else {
                    im_pin.setVisibility(View.GONE);
                    loadingPager.showPager(5);
                    // Raised before either path, so nume ends one past the page just added.
                    nume++;
                    // A new list and adapter are made on the first reply, or when the list view
                    // has no adapter. This fragment becomes the adapter's ICY listener only on
                    // this path.
                    if (adapter == null || list_order.getAdapter() == null) {
                        arrayList=new ArrayList<>();
                        arrayList.addAll(goodsGson.getResult().getPageData());
                        adapter = new THAdapter(getActivity(), arrayList);
                        adapter.setICYListener(this);
                        list_order.setAdapter(adapter);
                        znumber = goodsGson.getResult().getTotalPage();
                    } else {
                        // Later pages go after the rows already held.
                        arrayList.addAll(goodsGson.getResult().getPageData());
                        adapter.notifyDataSetChanged();
                        znumber = goodsGson.getResult().getTotalPage();
                    }
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    // Load more stays on while the total is at least the next page. Example: with
                    // totalPage 3, after page 3 nume is 4, and 3 >= 4 is false.
                    list_order.setPullLoadEnable(znumber >= nume);
                }
                break;
            // Buy replies use the same replace-or-append scheme with a SearchGson page.
            // Replacement also happens whenever nume is 1.
            case "buy/searchByJson":
                loadingPager.showPager(5);
                SearchGson searchGson = mGson.fromJson(data.toString(), SearchGson.class);
                if (adapter == null || list_order.getAdapter() == null || nume == 1) {
                    // Only a page in the replace branch is checked for emptiness; in that case the
                    // state 5 set above becomes 4.
                    if (searchGson.getResult().getPageData().size() == 0) {
                        loadingPager.showPager(4);
                    }
                    arrayList.clear();
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter = new THAdapter(getActivity(), arrayList);
                    list_order.setAdapter(adapter);
                    znume = searchGson.getResult().getTotalPage();
                    nume++;
                } else {
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter.setData(getActivity(), arrayList);
                    list_order.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    znume = searchGson.getResult().getTotalPage();
                    nume++;
                }
                // This test uses <= where the goods case compares znumber >= nume. Example: with
                // totalPage 2, after page 1 nume is 2, and 2 <= 2 turns load more off.
                if (znume <= nume) {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(false);
                } else {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The progress dialog shown by intent is closed here and a toast follows. Both come through
     * the ICY listener set on the goods adapter.
     */
    @Override
    public void intentsuccess() {
        dimessProgress();
        showToast("添加成功");

    }

    @Override
    public void intent() {
        showProgress(null);
    }

    @Override
    public void intents(int position) {

    }

    /**
     * Starts over at page 1 with the rows cleared. nume is 1 again, so the reply's nume++ makes it
     * 2.
     */
    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // Refresh clears the list the adapter shows, tells the list, and restarts the counter at 1.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        nume = 1;
        try {
            parameters.put("pageNum", number);
            parameters.put("goodszone", "05-3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }

    /**
     * Asks for page nume, and the reply appends its rows. Example: after pages 1 and 2 have
     * arrived, nume is 3.
     */
    @Override
    public void onLoadMore(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
            parameters.put("goodszone", "05-3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }
}
