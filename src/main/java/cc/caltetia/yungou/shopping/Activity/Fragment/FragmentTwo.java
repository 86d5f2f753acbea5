/*
 * Shows a list of entries from buy/searchByJson, filtered by the state value "06-4", loaded page
 * by page, and opens Order_DetailsActivity for a tapped row. Requests start from initView,
 * pull-down, pull-up, the pager's retry listener and deleteBanks, the IYESListener method
 * registered on each new OTSAdapter. Each reply reaches onMessageResponseSuccess, which replaces
 * the rows with a first page or appends a later one. nume (the next page to request) and znume
 * (the total pages from the last non-empty reply) are shared by all of these. The adapter and the
 * list both work on the one arrayList.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment;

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
import cc.caltetia.yungou.shopping.Adapter.OTSAdapter;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTwo extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, OTSAdapter.IYESListener {

    private View view;
    private MyListView list_order;
    private ImageView im_pin;
    private OTSAdapter adapter;
    //网络请求
    private LoadingPager loadingPager;
    private SearchGson searchGson;
    protected Gson mGson;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private ArrayList<SearchGson.ResultBean.PageDataBean> arrayList;
    /**
     * Next page to request. It is reset to 1 by refresh, retry and deleteBanks, and goes up by one
     * after each non-empty reply.
     */
    private int nume = 1;
    /**
     * totalPage from the last non-empty reply. Pull-up is allowed only while znume >= nume.
     */
    private int znume;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zglistview, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        // Any failure, whatever its url, switches the pager to state 3 and passes the code to
        // relogin.
        loadingPager.showPager(3);
        relogin(code);
    }

    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        // 如果是空页面显示

        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override

            public void networkRetry() {
                // Retry starts over at page 1 with an empty arrayList, so the reply rebuilds the
                // rows instead of appending to them.
                nume = 1;
                arrayList.clear();
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("pageNum", nume);
                    parameters.put("state", "06-4");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("buy/searchByJson", parameters, FragmentTwo.this);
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
                // position - 1 maps the tapped row to arrayList, so position 1 reads index 0. That
                // entry's goodsuid is sent as "id".
                intent.putExtra("id", arrayList.get(position - 1).getGoodsuid());
                startActivity(intent);
            }
        });
        // Created before the first request, because every reply path writes into it. The listeners
        // above only run later.
        arrayList = new ArrayList<>();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // First page request; the reply comes back to onMessageResponseSuccess under this url.
        modeUtils.ajxaCallBack("buy/searchByJson", parameters, FragmentTwo.this);

    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "buy/searchByJson":
                loadingPager.showPager(5);
                searchGson = mGson.fromJson(data.toString(), SearchGson.class);
                // An empty page stops here, leaving the adapter, nume and znume as they were; the
                // list is shown again, as confirming receipt emptied it, and a pull or load ends.
                if (searchGson.getResult().getPageData().size() == 0) {
                    im_pin.setVisibility(View.VISIBLE);
                    // A page-1 reply shows the list as it now is; a later page keeps its place.
                    if (nume == 1) {
                        list_order.setAdapter(adapter);
                    }
                    list_order.stopRefresh();
                    list_order.stopLoadMore();
                    break;
                } else {
                    im_pin.setVisibility(View.GONE);
                }
                if (searchGson.getResult().getPageData().size() == 0) {
                    loadingPager.showPager(4);
                }
                // Appends only a page after the first, and only once an adapter exists and is
                // attached to the list. Otherwise the else branch starts the rows over.
                if (adapter != null && list_order.getAdapter() != null && nume !=1 ) {
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter.setData(getActivity(), arrayList);
                    // Setting the adapter again scrolls to the top, so the shown row is kept.
                    int first = list_order.getFirstVisiblePosition();
                    list_order.setAdapter(adapter);
                    list_order.setSelection(first);
                    adapter.notifyDataSetChanged();
                    znume = searchGson.getResult().getTotalPage();
                    nume += 1;
                } else {
                    // Clearing here makes a first page replace any rows that remain, even when the
                    // caller did not clear them first.
                    arrayList.clear();
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter = new OTSAdapter(getActivity(), arrayList);
                    // Each first page makes a new adapter, so the listener is set on every new one
                    // and not only on the first.
                    adapter.setIDeleteListener(this);//实现删除接口
                    list_order.setAdapter(adapter);
                    znume = searchGson.getResult().getTotalPage();
                    nume += 1;
                }
                // Example: with totalPage 4, the first page leaves nume at 2 and pull-up on. When
                // nume passes 4, pull-up is switched off.
                if (znume >= nume) {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(true);
                } else {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(false);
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
        nume = 1;
        // Emptied and notified before the request, so the list shows no old rows while page 1
        // loads.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("buy/searchByJson", parameters, FragmentTwo.this);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for page nume, which already points past the last shown page. nume is raised only
        // when a non-empty reply arrives, so a failed load repeats the same page.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("buy/searchByJson", parameters, FragmentTwo.this);
    }

    @Override
    public void deleteBanks() {
        nume = 1;
        arrayList.clear();
        //刷新数据
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("buy/searchByJson", parameters, FragmentTwo.this);
    }
}
