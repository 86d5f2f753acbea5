/*
 * Lists orders from "order/searchByJson", always sent with a fixed "state" value, and pages them
 * the same way as the sibling list: nume holds the next page, znume the total pages, and nume 1
 * makes the handler clear arrayList and build a new OneAdapter. When OneAdapter calls
 * intentsuccess with an order id, the fragment requests "order/getNumbersByOrderid" and builds a
 * PopupWindow. When that reply arrives, the handler fills list with the numbers, shows the popup
 * under tv_zw and puts the numbers in its grid. The handler relies on popup2 and popView1 having
 * been set by intentsuccess. Tapping a row opens order details.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment.YuGou;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Adapter.PiackAdapter;
import cc.caltetia.yungou.shopping.Gson.HNGson;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTwo extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, OneAdapter.ICYListeners {


    private View view;
    private MyListView list_order;
    private JSONObject parameters;
    private ModeUtils modeUtils;
    protected Gson mGson;
    private SearchGson searchGson;
    private ArrayList<SearchGson.ResultBean.PageDataBean> arrayList;
    /**
     * Next page number to request. It starts at 1 and is raised by one only after a non-empty page
     * has been shown.
     */
    private int nume = 1;
    private OneAdapter adapter;
    private ImageView im_pin;
    /**
     * Total page count from the last non-empty reply. It is checked against nume to decide
     * load-more.
     */
    private int znume;
    private LoadingPager loadingPager;


    /**
     * The inflated pop_hm layout. It is rebuilt with a new PopupWindow on each intentsuccess call.
     */
    private View popView1;
    private PopupWindow popup2;
    private GridView gv_xuanhao;
    private ImageView im_guanbi;
    private TextView tv_zw;
    private PiackAdapter piacAdapter;
    /**
     * Numbers shown in the popup grid. intentsuccess clears it before each request, so numbers
     * from an earlier order do not carry over.
     */
    ArrayList<String> list;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        // Shows pager state 3 and hands the failure code to relogin from BaseFragment.
        loadingPager.showPager(3);
        relogin(code);
    }

    @Override
    public void onClick(View v) {

    }

    private void initView(View view) {
        tv_zw = (TextView) view.findViewById(R.id.tv_zw);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        list = new ArrayList<>();
        // Retry resets nume to 1 and sends the same state filter as the first load, so the reply
        // rebuilds the list.
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {

                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                nume = 1;
                try {
                    parameters.put("pageNum", nume);
                    parameters.put("state", "06-2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("order/searchByJson", parameters, FragmentTwo.this);

            }
        });
        list_order = (MyListView) view.findViewById(R.id.list_orders);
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

            parameters.put("state", "06-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeUtils.ajxaCallBack("order/searchByJson", parameters, this);

    }

    /**
     * Dispatches on the request url. The search reply drives the list, and the numbers reply fills
     * and shows the popup.
     */
    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);

        mGson = new Gson();
        switch (url) {
            case "order/searchByJson":
                loadingPager.showPager(5);
                searchGson = mGson.fromJson(data.toString(), SearchGson.class);
                // An empty page shows im_pin, attaches the current adapter again, and stops both
                // indicators. nume, znume and the load-more setting stay as they were.
                if (searchGson.getResult().getPageData().size() == 0) {
                    im_pin.setVisibility(View.VISIBLE);
                    list_order.setAdapter(adapter);
                    list_order.stopRefresh();
                    list_order.stopLoadMore();
                } else {
                    im_pin.setVisibility(View.GONE);

                    // Append branch, taken only for a load-more reply: an adapter is attached and
                    // nume is past 1.
                    if (adapter != null && list_order.getAdapter() != null && nume != 1) {

                        arrayList.addAll(searchGson.getResult().getPageData());
                        adapter.setData(getActivity(), arrayList);
                        adapter.notifyDataSetChanged();
                        znume = searchGson.getResult().getTotalPage();
                        nume++;
                    } else {
                        // This branch clears arrayList itself, so a page-1 reply replaces the rows
                        // even when the caller did not clear them first.
                        arrayList.clear();
                        if (searchGson.getResult().getPageData().size() == 0) {
                            loadingPager.showPager(4);
                        }
                        arrayList.addAll(searchGson.getResult().getPageData());
                        adapter = new OneAdapter(getActivity(), arrayList);
                        adapter.setICYListener(this);
                        list_order.setAdapter(adapter);
                        znume = searchGson.getResult().getTotalPage();
                        nume++;
                    }
                    // Same rule as a worked case: totalPage 2 gives nume 2 after page 1, and 2 >= 2
                    // keeps load-more on for page 2.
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

            // Copies each returned number into list, then shows the popup and finds its close
            // button and grid. The grid gets a new adapter only when at least one number came
            // back.
            case "order/getNumbersByOrderid":
                HNGson hnGson = mGson.fromJson(data.toString(), HNGson.class);
                for (int i = 0; i < hnGson.getResult().getNumbers().size(); i++) {
                    list.add(hnGson.getResult().getNumbers().get(i));
                }
                popup2.showAsDropDown(tv_zw, 0, 0);
                im_guanbi = (ImageView) popView1.findViewById(R.id.im_guanbi);
                gv_xuanhao = (GridView) popView1.findViewById(R.id.gv_xuanhao);
                if (list.size() != 0) {
                    piacAdapter = new PiackAdapter(getActivity(), list);
                    gv_xuanhao.setAdapter(piacAdapter);
                }

                // The close button only dismisses the popup. list keeps its numbers until the next
                // intentsuccess call clears it.
                im_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup2.dismiss();

                    }
                });
                break;


        }
    }


    /**
     * Clears the rows and tells the adapter, then asks for page 1. nume 1 sends the reply down the
     * new-adapter branch.
     */
    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        nume = 1;
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeUtils.ajxaCallBack("order/searchByJson", parameters, this);
    }

    /**
     * Asks for the page held in nume, which the handler advanced after the last shown page. The
     * state value must match the first load so the pages come from the same filtered set.
     */
    @Override
    public void onLoadMore(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();

        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeUtils.ajxaCallBack("order/searchByJson", parameters, this);
    }

    /**
     * OneAdapter callback with an order id. It sends the numbers request, then builds the popup
     * that the handler shows when the reply arrives.
     */
    @Override
    public void intentsuccess(String id) {
        list.clear();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();

        try {
            parameters.put("orderid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeUtils.ajxaCallBack("order/getNumbersByOrderid", parameters, this);
        popView1 = View.inflate(getActivity(), R.layout.pop_hm, null);
        popup2 = new PopupWindow(popView1);
        // The popup is as wide as the screen and as tall as its content.
        popup2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popView1.setScrollbarFadingEnabled(true);
        popup2.setFocusable(true);
        popup2.setTouchable(true);
        popView1.setFocusable(true);
        // Outside touch, together with a background drawable, lets a tap outside the popup close
        // it.
        popup2.setOutsideTouchable(true);
        popup2.setBackgroundDrawable(new BitmapDrawable());
        popup2.setFocusable(true);
        popup2.setAnimationStyle(R.style.pop_filter_anim);
    }
}
