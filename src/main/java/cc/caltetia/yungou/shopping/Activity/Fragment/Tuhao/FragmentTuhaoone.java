/*
 * Shows a paged list of goods from "goods/searchByJson" for goodszone "05-1", with pull to
 * refresh, load more and an image for an empty result. onCreateView calls initView, which binds
 * the views and listeners and creates arrayList, and then inimode, which sends page 1.
 * onMessageResponseSuccess first passes the reply to BaseFragment. It then builds the adapter on
 * the first page that has rows and appends later pages to arrayList, keeping nume as the next page
 * to load and znumber as the total. Refresh and network retry empty the rows and ask for page 1
 * again, while load more asks for page nume. Tapping a row opens Order_DetailsActivity with its
 * goods id, and the adapter's ICY callbacks show and close a progress dialog.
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
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTuhaoone extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, THAdapter.ICYListener {

    private View view;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    protected Gson mGson;
    private HomeGoodsGson goodsGson;
    private int znume;
    /**
     * Next page for load more. Only replies that bring rows raise it, and refresh, retry and
     * initView set it back to 1.
     */
    private int nume = 1;
    private MyListView list_order;
    private THAdapter adapter;
    private ArrayList<HomeGoodsGson.ResultBean.PageDataBean> arrayList;
    private LoadingPager loadingPager;
    /**
     * Page number sent by the first request, refresh and retry: always 1. Load more sends nume.
     */
    private int number = 1;
    /**
     * Total page count from the latest reply that brought rows.
     */
    private int znumber;
    private ImageView im_pin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);
        // inimode comes after initView, because the reply handler uses the list view, the pager,
        // im_pin and arrayList that initView sets.
        inimode();
        return view;
    }

    /**
     * First request: page number (1) in goodszone "05-1". A JSONException from put is printed and
     * the request still goes out.
     */
    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", number);
            parameters.put("goodszone", "05-1");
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

    private void initView(View view) {
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                // Retry empties the rows first, so the reply's append branch, taken while the
                // adapter is still attached, leaves only page 1.
                arrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                nume = 1;
                try {
                    parameters.put("pageNum", number);
                    parameters.put("goodszone","05-1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("goods/searchByJson", parameters, FragmentTuhaoone.this);
            }
        });
        list_order = (MyListView) view.findViewById(R.id.list_orders);
        // Load more stays off until a reply with rows reports a total page count at or above the
        // next page.
        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        list_order.setXListViewListener(this, 0);
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Order_DetailsActivity.class);
                // The goods id comes from the rows of every loaded page, with the row position
                // shifted by one.
                intent.putExtra("id", arrayList.get(position - 1).getGoodsuid());
                startActivity(intent);
            }
        });
        arrayList = new ArrayList<>();
        // A view made again, after the pager dropped it, starts from page 1 too.
        nume = 1;
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        // The reply is handed to BaseFragment before this fragment parses it.
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "goods/searchByJson":
                goodsGson = mGson.fromJson(data.toString(), HomeGoodsGson.class);
                // An empty page shows state 4 and the image, and ends a refresh or a load. It
                // leaves the adapter, the list and nume unchanged.
                if (goodsGson.getResult().getPageData().size() == 0) {
                    loadingPager.showPager(4);
                    im_pin.setVisibility(View.VISIBLE);
                    list_order.stopRefresh();
                    list_order.stopLoadMore();
                } else {
                    im_pin.setVisibility(View.GONE);
                    loadingPager.showPager(5);
                    // Raised before the branch, so both the new-adapter path and the append path
                    // leave nume one past the page just shown.
                    nume++;
                    // On the first reply, or on a view made again, a new list and adapter replace
                    // any old ones. This fragment then becomes the adapter's ICY listener.
                    if (adapter == null || list_order.getAdapter() == null) {
                        arrayList=new ArrayList<>();
                        arrayList.addAll(goodsGson.getResult().getPageData());
                        adapter = new THAdapter(getActivity(), arrayList);
                        adapter.setICYListener(this);
                        list_order.setAdapter(adapter);
                        znumber = goodsGson.getResult().getTotalPage();
                    } else {
                        // Later pages are added at the end, after the rows already held.
                        arrayList.addAll(goodsGson.getResult().getPageData());
                        adapter.notifyDataSetChanged();
                        znumber = goodsGson.getResult().getTotalPage();
                    }
                    // Example: with totalPage 2, page 1 leaves nume at 2 and 2 < 2 is false, so
                    // load more stays on. Page 2 makes nume 3 and turns it off. Both branches end
                    // the refresh and load-more indicators.
                    if (znumber < nume) {
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(false);
                    } else {
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(true);
                    }

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The adapter holds this same list, so clearing it empties the rows; the list is told.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        nume = 1;
        try {
            parameters.put("pageNum", number);
            parameters.put("goodszone", "05-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }

    /**
     * Asks for page nume in the same zone; the reply handler appends its rows.
     */
    @Override
    public void onLoadMore(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
            parameters.put("goodszone", "05-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }



    /**
     * intent shows the progress dialog, and this method closes it and shows a toast. Both are
     * reached through the ICY listener set on the adapter.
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
}
