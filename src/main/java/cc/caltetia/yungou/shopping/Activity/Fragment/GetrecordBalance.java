/*
 * Shows entries from account/searchBillLogByJson in a pull-to-refresh list backed by
 * ReChargeAdapters, with moneyEnd "0" sent on each request. onCreateView wires the views in
 * initView before initModel sends the first request, so the pager and list exist when a reply
 * arrives. Pull-down, pull-up and the pager's retry send further requests.
 * onMessageResponseSuccess then replaces the rows with a first page or appends a later one,
 * raising the next page number nume and recording the total page count znume. The fragment is
 * itself the BaseDelegate that receives the replies.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.ReChargeAdapters;
import cc.caltetia.yungou.shopping.Gson.BalanceGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetrecordBalance extends Fragment implements XListView.IXListViewListener, BaseDelegate {
    private View inflate;
    private PopupWindow popup2;
    private MyListView list_details;
    private LoadingPager loadingPager;
    protected Gson mGson;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    /**
     * Next page to request. It is reset to 1 by refresh and retry, and every reply, empty or not,
     * raises it by one.
     */
    private int nume = 1;
    /**
     * totalPage from the last reply. Pull-up stays on only while znume >= nume.
     */
    private int znume;
    private ReChargeAdapters adapter;
    private TextView tv_s;
    /**
     * Rows shown by the adapter. It is the same list object throughout, filled and cleared in
     * place.
     */
    private ArrayList<BalanceGson.ResultBean.PageDataBean> arrayList;
    private View view;
    //注册popwindow的控件
    private View popView1;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_tx;
    private TextView tv_wotd;
    private TextView tv_five;
    private ImageView im_guanbi;
    private TextView tv_qh;
    private ImageView im_sousuo;
    private TextView tv_name;
    private TextView tv_nicename;
    private TextView tv_sum;
    private TextView tv_type;
    private TextView tv_time;
    private TextView tv_bfb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragmentlist, container, false);
        initView();
        initModel();
        return inflate;
    }

    private void initModel() {
        // Built here, before the request, because the reply handler adds into it.
        arrayList = new ArrayList<BalanceGson.ResultBean.PageDataBean>();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("moneyEnd", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeUtils.ajxaCallBack("account/searchBillLogByJson", parameters, this);
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        mGson = new Gson();
        switch (url) {
            case "account/searchBillLogByJson":
                //显示
                loadingPager.showPager(5);
                BalanceGson searchGson = mGson.fromJson(data.toString(), BalanceGson.class);

                // Appends a later page once an adapter is attached. A first page, or a reply
                // before any adapter exists, takes the else branch.
                if (adapter != null && list_details.getAdapter() != null && nume != 1) {
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter.setData(getActivity(), arrayList);
                    list_details.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    znume = searchGson.getResult().getTotalPage();
                    nume += 1;
                } else {
                    // An empty first page switches the pager to state 4. The adapter is still
                    // built over the empty list.
                    if (searchGson.getResult().getPageData().size() == 0) {
                        loadingPager.showPager(4);
                    }
                    // onRefresh and the retry leave arrayList as it is, so this clear is what
                    // drops the old rows before page 1 is added.
                    arrayList.clear();
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter = new ReChargeAdapters(getActivity(), arrayList);
                    list_details.setAdapter(adapter);
                    znume = searchGson.getResult().getTotalPage();
                    nume += 1;
                }
                // Example: with totalPage 3, the first page leaves nume at 2, and 3 >= 2 keeps
                // pull-up on. When nume passes 3, it is switched off.
                if (znume >= nume) {
                    list_details.stopLoadMore();
                    list_details.stopRefresh();
                    list_details.setPullLoadEnable(true);
                } else {
                    list_details.stopLoadMore();
                    list_details.stopRefresh();
                    list_details.setPullLoadEnable(false);
                }
                break;
        }
    }

    private void initView() {
        tv_s = (TextView) inflate.findViewById(R.id.tv_s);
        list_details = (MyListView) inflate.findViewById(R.id.list_details);
        loadingPager = (LoadingPager) inflate.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // Retry starts paging over at 1 and sends pageNum along with moneyEnd.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                nume = 1;
                try {
                    parameters.put("moneyEnd", "0");
                    parameters.put("pageNum", nume);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("account/searchBillLogByJson", parameters, GetrecordBalance.this);
            }
        });

        // Pull-up starts off and is switched on only once a reply reports more pages.
        list_details.setPullLoadEnable(false);
        //XListView上下加载
        list_details.setPullRefreshEnable(true);
        list_details.setXListViewListener(this, 0);
    }

    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The list stays until the new first page replaces it.
        nume = 1;
        try {
            parameters.put("moneyEnd", "0");
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("account/searchBillLogByJson", parameters, this);
    }

    @Override
    public void onLoadMore(int id) {
        // Pull-up asks for page nume, already one past the last shown page. nume changes only when
        // the reply arrives.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("moneyEnd", "0");
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("account/searchBillLogByJson", parameters, this);
    }

    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        // A failed request only switches the pager to state 3. The paging fields keep their
        // values, so the next pull-up asks for the same page.
        loadingPager.showPager(3);
    }

    @Override
    public void onMessageFail(String url, String msg, int code, JSONObject data) {
    }
}
