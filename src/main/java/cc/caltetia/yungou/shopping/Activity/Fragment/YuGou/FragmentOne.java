/*
 * Lists orders page by page from "order/searchByJson" in a pull-to-refresh list, and shows the
 * numbers an order holds in a popup when its adapter reports a tap. initView sends the first page
 * request. onMessageResponseSuccess parses replies with Gson: it replaces the rows when nume is 1
 * or no adapter is attached, and appends them otherwise. nume is the next page to ask for; retry
 * and refresh reset it to 1, and each non-empty page advances it. The adapter's intentsuccess
 * callback clears the number list, asks "order/getNumbersByOrderid" for that order and builds
 * popup2, and the reply fills a grid in it and shows it below tv_zw.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment.YuGou;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentOne extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, OneAdapter.ICYListeners {

    private View view;
    private TextView tv_zw;
    private MyListView list_order;
    /**
     * Next page to request. The value 1 also tells the reply handler to replace the rows rather
     * than append to them.
     */
    private int nume = 1;
    protected Gson mGson;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private OneAdapter adapter;
    private LoadingPager loadingPager;
    private ImageView im_pin;
    /**
     * Rows shown. Both reply branches change this list in place, and the OneAdapter made in the
     * replace branch is built on it.
     */
    private ArrayList<SearchGson.ResultBean.PageDataBean> arrayList;
    private SearchGson searchGson;
    /**
     * Total page count from the last order reply, compared with nume to decide whether pull-up
     * stays on.
     */
    private int znume;
    /**
     * popup2 and popView1 are null until intentsuccess builds them. The numbers reply handler
     * reads both.
     */
    private PopupWindow popup2;
    private View popView1;
    private GridView gv_xuanhao;
    private ImageView im_guanbi;
    private PiackAdapter piacAdapter;
    /**
     * Numbers of the order last asked about, shown in the popup grid. The list is cleared before
     * each numbers request and filled by its reply.
     */
    ArrayList<String> list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);


        return view;
    }

    private void inimode() {
    }

    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        // A failure shows state 3, and from there the pager's retry listener requests page 1
        // again.
        loadingPager.showPager(3);
        relogin(code);
    }

    private void initView(View view) {
        tv_zw = (TextView) view.findViewById(R.id.tv_zw);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        //showPager ( 1 开始页面,2加载页面   3 失败页面  4 没有数据 5 获取数据)
        loadingPager.showPager(2);
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        list = new ArrayList<>();

        arrayList = new ArrayList<>();
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                // With nume at 1, the reply takes the replace branch, which clears arrayList
                // itself, so retry needs no clear of its own.
                nume = 1;
                try {
                    parameters.put("pageNum", nume);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("order/searchByJson", parameters, FragmentOne.this);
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
                // position is one ahead of the data index, so row position 1 reads arrayList
                // element 0.
                intent.putExtra("id", arrayList.get(position - 1).getGoodsuid());
                startActivity(intent);
            }
        });
        // The first request goes out last, after list_order and its listeners are set, because the
        // response handler reads them. A view made again, after the pager dropped it, starts from
        // page 1 too.
        nume = 1;
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("order/searchByJson", parameters, this);
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "order/searchByJson":
                loadingPager.showPager(5);
                searchGson = mGson.fromJson(data.toString(), SearchGson.class);
                // On an empty page, state 5 stays shown with the image over it and a refresh
                // ends. nume is not advanced, so the next load asks for the same page.
                if(searchGson.getResult().getPageData().size()==0) {
                    im_pin.setVisibility(View.VISIBLE);
                    list_order.stopRefresh();

                    return;
                }
                im_pin.setVisibility(View.GONE);
                // The nume != 1 test sends page 1 to the replace branch even when an adapter is
                // attached. That page can come from the first load, a retry or a refresh.
                if (adapter != null && list_order.getAdapter() != null && nume != 1) {


                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter.setData(getActivity(), arrayList);
                    adapter.notifyDataSetChanged();
                    znume = searchGson.getResult().getTotalPage();
                    nume++;
                } else {
                    arrayList.clear();
                    if (searchGson.getResult().getPageData().size() == 0) {
                        loadingPager.showPager(4);
                    }
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter = new OneAdapter(getActivity(), arrayList);
                    // Registering here is how the rows' callbacks, including
                    // intentsuccess(String), reach this fragment.
                    adapter.setICYListener(this);
                    list_order.setAdapter(adapter);
                    znume = searchGson.getResult().getTotalPage();
                    nume++;


                }

                // With totalPage 4, page 1 leaves nume at 2, and 4 >= 2 keeps pull-up on.
                if (znume < nume) {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    // After page 4 of 4, nume is 5 and 4 < 5, so pull-up is turned off here.
                    list_order.setPullLoadEnable(false);
                } else {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(true);
                }
                break;

            case "order/getNumbersByOrderid":

                HNGson hnGson = mGson.fromJson(data.toString(), HNGson.class);


                // Each number in the reply is appended to list. intentsuccess cleared the list
                // before asking, so numbers from an earlier order do not remain.
                for (int i = 0; i < hnGson.getResult().getNumbers().size(); i++) {
                    list.add(hnGson.getResult().getNumbers().get(i));
                }

                // Shows popup2 anchored below tv_zw with no offset. It uses the popup that
                // intentsuccess built.
                popup2.showAsDropDown(tv_zw, 0, 0);
                im_guanbi = (ImageView) popView1.findViewById(R.id.im_guanbi);
                gv_xuanhao = (GridView) popView1.findViewById(R.id.gv_xuanhao);
                // With no numbers, the grid in the freshly inflated popView1 gets no adapter and
                // shows empty.
                if (list.size() != 0) {
                    piacAdapter = new PiackAdapter(getActivity(), list);
                    gv_xuanhao.setAdapter(piacAdapter);
                }
                // The close icon in the popup dismisses it.
                im_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup2.dismiss();
                    }
                });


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
        // Clearing here keeps refreshed rows from being appended to stale ones, and the list is
        // told. nume at 1 then selects the replace branch.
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
        modeUtils.ajxaCallBack("order/searchByJson", parameters, this);
    }

    @Override
    public void onLoadMore(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            // Asks for page nume. An empty reply leaves nume unchanged, so the same page is asked
            // for again next time.
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("order/searchByJson", parameters, this);
    }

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
        // The reply arrives in the "order/getNumbersByOrderid" case, which shows popup2 and looks
        // up views in popView1. Both are set up just below.
        modeUtils.ajxaCallBack("order/getNumbersByOrderid", parameters, this);


        popView1 = View.inflate(getActivity(), R.layout.pop_hm, null);
        // A new popup is made for each callback. It spans the full width and is as tall as its
        // content.
        popup2 = new PopupWindow(popView1);
        popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popView1.setScrollbarFadingEnabled(true);
        popup2.setFocusable(true);
        popup2.setTouchable(true);
        popView1.setFocusable(true);
        popup2.setOutsideTouchable(true);

        // Outside touches can close a PopupWindow only when it has a background drawable, so this
        // pairs with setOutsideTouchable above.
        popup2.setBackgroundDrawable(new BitmapDrawable());
        popup2.setFocusable(true);
        popup2.setAnimationStyle(R.style.pop_filter_anim);
    }


}
