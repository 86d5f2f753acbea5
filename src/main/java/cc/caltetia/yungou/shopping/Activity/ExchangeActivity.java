/*
 * Shows a paged list of exchange records from exchanged/searchByJson. onCreate sets up the views,
 * then requests page 1. Each reply lands in onMessageResponseSuccess, which replaces or appends
 * rows and advances nume. Pull-to-refresh, the retry button and the adapter's deleteBank callback
 * all restart at page 1, while load-more asks for page nume. nume is the next page to request and
 * znume is the total page count from the last reply; together they decide whether load-more stays
 * on.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.ExchangeAdapter;
import cc.caltetia.yungou.shopping.Gson.ExchangeGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, XListView.IXListViewListener, ExchangeAdapter.IExchangeListener {
    protected Gson mGson;

    /**
     * Next page to request; starts at 1 and grows by one after each non-empty reply.
     */
    private int nume=1;
    private NavigationBar navigationBar;
    private ArrayList<ExchangeGson.ResultBean.PageDataBean> arrayList;
    private MyListView list_order;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    /**
     * ExchangeAdapter calls deleteBank on this activity through IExchangeListener.
     */
    private ExchangeAdapter adapter;
    private LoadingPager loadingPager;
    private ImageView im_pin;
    /**
     * totalPage from the latest non-empty reply.
     */
    private int znume;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        iniview();
        inimode();
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("exchanged/searchByJson", parameters, this);


    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        // The pager stays in state 2 until the first reply switches it to state 5.
        loadingPager.showPager(2);
        im_pin = (ImageView) findViewById(R.id.im_pin);
        // Retry rebuilds the request from page 1, the same way onRefresh does.
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                nume = 1;
                try {
                    parameters.put("pageNum", nume);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("exchanged/searchByJson", parameters, ExchangeActivity.this);
            }
        });
        arrayList = new ArrayList<>();
        list_order = (MyListView) findViewById(R.id.list_orders);
        // Load-more starts off and is turned on only after a reply shows that more pages remain.
        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        list_order.setXListViewListener(this, 0);

    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "exchanged/searchByJson":
                loadingPager.showPager(5);
                ExchangeGson searchGson = mGson.fromJson(data.toString(), ExchangeGson.class);

                // An empty page shows im_pin and stops both spinners without advancing nume, so a
                // later load-more asks for the same page again.
                if (searchGson.getResult().getPageData().size()==0){
                    im_pin.setVisibility(View.VISIBLE);
                    // Only a page-1 reply empties the list; an empty later page keeps the rows.
                    if (nume == 1) {
                        arrayList.clear();
                        list_order.setAdapter(adapter);
                    }
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                }else {
                    im_pin.setVisibility(View.GONE);

                    // On the first page, or when no adapter is attached yet, a new adapter is
                    // built over the cleared list; otherwise rows are appended to the list the
                    // current adapter already shows.
                    if (adapter == null || list_order.getAdapter() == null || nume == 1) {
                        arrayList.clear();
                        if (searchGson.getResult().getPageData().size() == 0) {
                            loadingPager.showPager(4);
                        }
                        arrayList.addAll(searchGson.getResult().getPageData());

                        adapter = new ExchangeAdapter(this, arrayList);
                        adapter.setIDeleteListener(this);
                        list_order.setAdapter(adapter);
                        // nume is advanced only after the rows are in place, so the check below
                        // compares the total against the next page.
                        znume = searchGson.getResult().getTotalPage();
                        nume++;


                    } else {
                        arrayList.addAll(searchGson.getResult().getPageData());
                        adapter.setData(this, arrayList);
                        adapter.notifyDataSetChanged();
                        znume = searchGson.getResult().getTotalPage();

                        nume++;
                    }

                    // Example with totalPage 3: after page 1 nume is 2, 3 < 2 fails and load-more
                    // stays on; after page 3 nume is 4, so load-more is turned off.
                    if (znume < nume) {
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(false);
                    } else {
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(true);
                    }
            }
        }
    }

    @Override
    public void onClick(View view) {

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
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The list stays until the new first page replaces it.
        nume=1;

        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("exchanged/searchByJson", parameters, this);

    }

    /**
     * Asks for nume, which the last non-empty reply already moved past the page it held.
     */
    @Override
    public void onLoadMore(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("exchanged/searchByJson", parameters, this);
    }

    @Override
    public void deleteBank() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The list stays until the new first page replaces it.
        nume=1;
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("exchanged/searchByJson", parameters, this);
    }
}
