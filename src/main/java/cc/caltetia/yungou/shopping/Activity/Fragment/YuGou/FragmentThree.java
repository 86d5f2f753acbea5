/*
 * Shows a paged list of records from "goodsDraw/searchWinByJson", asking for page 1 when the view
 * is built and later pages on pull-up. Each request uses a fresh ModeUtils with this fragment as
 * the callback, and onMessageResponseSuccess parses the reply into ZjGson and either appends it to
 * arrayList or builds a new ZJAdapter over it. The request methods and the handler share nume (the
 * next page to ask for) and znume (total pages from the last reply). Setting nume to 1 before a
 * request is what makes the handler rebuild the adapter instead of appending. Tapping a row opens
 * order details, and the adapter's callbacks either reload the list or open a confirm screen.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment.YuGou;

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
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Adapter.ZJAdapter;
import cc.caltetia.yungou.shopping.Gson.ZjGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentThree extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, ZJAdapter.IDeleteListener {


    private View view;
    private MyListView list_order;
    private JSONObject parameters;
    private ModeUtils modeUtils;
    protected Gson mGson;
    private ZjGson searchGson;
    /**
     * Rows from every loaded page, in order. onItemClick and staactivity both index into this
     * list.
     */
    private ArrayList<ZjGson.ResultBean.PageDataBean> arrayList;
    /**
     * Next page number to request. It starts at 1 and is raised by one only after a non-empty page
     * has been shown.
     */
    private int nume = 1;
    private ZJAdapter adapter;
    private ImageView im_pin;
    /**
     * Total page count from the last non-empty reply. It is compared with nume to decide whether
     * load-more is allowed.
     */
    private int znume;
    private LoadingPager loadingPager;
    /**
     * A one-row list that is passed to Confirm_Activity as the "arrayLists" extra.
     */
    private ArrayList<ZjGson.ResultBean.PageDataBean> confirmList;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);
        return view;
    }

    /**
     * Shows pager state 3 and hands the failure code to relogin from BaseFragment.
     */
    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        loadingPager.showPager(3);
        relogin(code);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Finds the views and wires up network retry, pull-refresh and row taps, then sends the page-1
     * request. arrayList is created before that request because the handler appends to it.
     */
    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        // Retry sends the page-1 request again. Because nume is 1, the reply takes the new-adapter
        // branch.
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                nume = 1;

                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("pageNum", nume);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, FragmentThree.this);

            }
        });
        list_order = (MyListView) view.findViewById(R.id.list_orders);
        // Load-more starts off. Only the response handler turns it on, once totalPage shows that
        // more pages remain.
        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        // This fragment gets onRefresh and onLoadMore from the list, with id 0.
        list_order.setXListViewListener(this, 0);
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Order_DetailsActivity.class);
                // position is offset by one for the list header
                intent.putExtra("id", arrayList.get(position - 1).getGoodsuid());
                startActivity(intent);
            }
        });
        arrayList = new ArrayList<>();
        // A view made again, after the pager dropped it, starts from page 1 too.
        nume = 1;
        modeUtils = new ModeUtils();
        parameters = new JSONObject();

        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);

    }

    /**
     * Dispatches on the request url. Only the search url is handled here.
     */
    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);

        mGson = new Gson();
        switch (url) {
            case "goodsDraw/searchWinByJson":
                loadingPager.showPager(5);
                searchGson = mGson.fromJson(data.toString(), ZjGson.class);
                // An empty page shows im_pin and ends a refresh. The adapter, nume, znume and
                // load-more are left unchanged.
                if (searchGson.getResult().getPageData().size() == 0) {
                    im_pin.setVisibility(View.VISIBLE);
                    list_order.stopRefresh();
                } else {
                    im_pin.setVisibility(View.GONE);

                    // This append branch runs only when an adapter exists, is attached, and nume
                    // is past 1, which is the load-more case. For example, after page 1 nume is 2,
                    // so the page-2 reply is appended to the existing rows.
                    if (adapter != null && list_order.getAdapter() != null && nume != 1) {

                        arrayList.addAll(searchGson.getResult().getPageData());
                        adapter.setData(getActivity(), arrayList);
                        list_order.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        znume = searchGson.getResult().getTotalPage();
                        nume++;
                    } else {
                        if (searchGson.getResult().getPageData().size() == 0) {
                            loadingPager.showPager(4);
                        }
                        arrayList.addAll(searchGson.getResult().getPageData());
                        adapter = new ZJAdapter(getActivity(), arrayList);
                        adapter.setIDeleteListener(this);
                        list_order.setAdapter(adapter);
                        znume = searchGson.getResult().getTotalPage();
                        nume++;
                    }
                    // Load-more stays on only while pages remain. With totalPage 3: after page 1,
                    // nume is 2, and 3 >= 2 enables it. After page 3, nume is 4, and 3 >= 4
                    // disables it.
                    if (znume >= nume) {
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(true);
                    } else {
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(false);
                    }
                }
                break;


        }
    }


    /**
     * Runs on pull-down. The reply's handler stops the refresh indicator in both of its branches.
     */
    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // Clearing first and setting nume to 1 sends the response down the new-adapter branch, so
        // it does not append to old rows. The list is told of the clear.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        nume = 1;
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);
    }

    /**
     * Asks for the page held in nume. The handler already advanced nume past the last shown page,
     * and this method does not change it.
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

        modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);
    }

    /**
     * ZJAdapter callback. It clears the rows and asks for page 1 again. The cleared rows are
     * replaced when the page-1 reply builds a new adapter.
     */
    @Override
    public void deleteBank() {
        nume=1;
        arrayList.clear();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);
    }

    /**
     * ZJAdapter callback with a row position. Unlike onItemClick, it subtracts no header offset,
     * so position is used directly as an index into arrayList. Request code 1011 links the result
     * back to onActivityResult.
     */
    @Override
    public void staactivity(int position) {
        Intent intent = new Intent(getActivity(), Confirm_Activity.class);
        intent.putExtra("type", "2");
        confirmList = new ArrayList<>();
        confirmList.add(arrayList.get(position));
        intent.putExtra("arrayLists", confirmList);
        startActivityForResult(intent, 1011);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reloads page 1 only when the result carries an Intent.
        if (data != null) {
            // Only results for request 1011 (the confirm screen) reload the list. Clearing the
            // rows and setting nume to 1 make the reply rebuild from page 1.
            if (1011 == requestCode) {
                if (arrayList!=null){
                    arrayList.clear();
                }
                nume = 1;
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("pageNum", nume);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);

            }
        }
    }
}
