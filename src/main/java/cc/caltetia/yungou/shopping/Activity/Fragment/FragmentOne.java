/*
 * Shows a paged list from "buy/searchByJson", filtered by state "06-3". nume holds the next page
 * to request and znume the total page count from the last reply; each request reads nume and each
 * non-empty reply advances it. onResume, pull-to-refresh and network retry reset nume to 1, so
 * their replies replace arrayList, while load-more replies append. A loading pager covers the list
 * until a reply arrives and is switched again on failure.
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

public class FragmentOne extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
    private View view;
    private MyListView list_order;
    private ArrayList<SearchGson.ResultBean.PageDataBean> arrayList;
    private OTSAdapter adapter;
    private ImageView im_pin;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    protected Gson mGson;
    private SearchGson searchGson;
    /**
     * Page number the next request sends; starts at 1 and goes up by one after each non-empty
     * reply.
     */
    private int nume = 1;
    /**
     * Total page count from the latest non-empty reply, compared with nume to keep load-more on or
     * off.
     */
    private int znume;
    private LoadingPager loadingPager; //请求时的过度

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zglistview, container, false);
        initView(view);
        return view;
    }


    private void inimode() {

    }

    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        loadingPager.showPager(3);
        relogin(code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, including back from Order_DetailsActivity, and
        // reloads from page 1.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        nume = 1;
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("buy/searchByJson", parameters, this);
    }

    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2); // 网络请求时过度
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // Retry resets nume to 1 without clearing arrayList; the reply still takes the
                // replace branch because nume is 1.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                nume = 1;
                try {
                    parameters.put("pageNum", nume);
                    parameters.put("state", "06-3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("buy/searchByJson", parameters, FragmentOne.this);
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
                // arrayList holds every loaded page, searchGson only the latest one
                intent.putExtra("id", arrayList.get(position - 1).getGoodsuid());
                startActivity(intent);
            }
        });
        // Created once here, before onResume sends the first request, so reply handling and
        // onRefresh use it without a null check.
        arrayList = new ArrayList<>();


    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "buy/searchByJson":
                loadingPager.showPager(5); // 网络请求时过度
                searchGson = mGson.fromJson(data.toString(), SearchGson.class);
                if (searchGson.getResult().getPageData().size() == 0) { // 没数据
                    im_pin.setVisibility(View.VISIBLE);
                    // Only a page-1 reply empties the list; an empty later page keeps the rows and
                    // their place.
                    if (nume == 1) {
                        arrayList.clear();
                        list_order.setAdapter(adapter);
                    }
                    list_order.stopRefresh();
                    list_order.stopLoadMore();
                } else { // 有数据
                    im_pin.setVisibility(View.GONE);
                    // Appending needs an attached adapter and a page past the first; otherwise a
                    // new OTSAdapter is built over the replaced list.
                    if (adapter != null && list_order.getAdapter() != null && !(nume == 1)) {
                        // 加载更多
                        arrayList.addAll(searchGson.getResult().getPageData());
                        adapter.setData(getActivity(), arrayList);
                        // Setting the adapter again scrolls to the top, so the shown row is kept.
                        int first = list_order.getFirstVisiblePosition();
                        list_order.setAdapter(adapter);
                        list_order.setSelection(first);
                        adapter.notifyDataSetChanged();
                        // With totalPage 3, page 1 leaves nume at 2, page 2 at 3 and page 3 at 4,
                        // and only then does znume < nume turn load-more off.
                        znume = searchGson.getResult().getTotalPage();
                        nume++;
                    } else {
                        // 刷新数据
                        if (searchGson.getResult().getPageData().size() == 0) { // 没数据显示
                            loadingPager.showPager(4);
                        }
                        arrayList.clear();
                        arrayList.addAll(searchGson.getResult().getPageData());
                        adapter = new OTSAdapter(getActivity(), arrayList);
                        list_order.setAdapter(adapter);
                        znume = searchGson.getResult().getTotalPage();
                        nume++;
                    }
                    // With totalPage 1, nume becomes 2 after the first reply, so 1 < 2 and
                    // load-more is turned off.
                    if (znume < nume) {
                        //不能加载更多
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
    public void onClick(View view) {

    }

    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The list is emptied before the request goes out, and told so; resetting nume to 1 makes
        // the reply replace rather than append.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        nume = 1;
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("buy/searchByJson", parameters, this);
    }

    @Override
    public void onLoadMore(int id) {
        // Requests page nume, which the last reply already advanced, so no increment is needed
        // here; the reply appends because nume is above 1.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("buy/searchByJson", parameters, this);
    }


}
