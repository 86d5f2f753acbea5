/*
 * Shows the account's bill records in a paged pull-to-refresh list, and opens a popup with the
 * details of a tapped record. onCreateView runs initView, which binds the views and listeners, and
 * then initModel, which sends the first "account/searchBillLogByJson" request with this fragment
 * as the delegate. Each reply reaches onMessageResponseSuccess. That method replaces or extends
 * arrayList, the list the adapter is built from, and updates the page counters nume and znume.
 * Refresh and the retry listener ask for page 1 again, and load more asks for page nume.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class SetrecordBalance extends Fragment implements XListView.IXListViewListener, BaseDelegate {

    private View view;
    private View inflate;
    /**
     * tv_s is the view the detail popup drops down under; tv_sum is set again from each new
     * popup's layout.
     */
    private TextView tv_one, tv_two, tv_three, tv_five, tv_sum, tv_s, tv_qh, tv_bfb, tv_wotd;

    private ModeUtils modeUtils;
    private JSONObject parameters;
    protected Gson mGson;
    /**
     * Rows of every page loaded since the last reset, in the order the replies gave them; each
     * adapter made in onMessageResponseSuccess is constructed from this list.
     */
    private ArrayList<BalanceGson.ResultBean.PageDataBean> arrayList;
    private ReChargeAdapters adapter;
    /**
     * Total page count from the latest reply.
     */
    private int znume;
    /**
     * Page that load more asks for next; refresh and retry reset it to 1, and each reply raises it
     * by one.
     */
    private int nume = 1;
    private MyListView list_details;
    private LoadingPager loadingPager;
    private TextView tv_tx;
    private View popView1;
    private PopupWindow popup2;
    private ImageView im_guanbi;
    private TextView tv_name, tv_nicename, tv_type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragmentlist, container, false);
        // initView must come first: it sets loadingPager and list_details, which the reply handler
        // uses.
        initView();
        initModel();
        return inflate;
    }

    /**
     * Creates the row list and the first request. This request carries only moneyBegin "0", with
     * no pageNum. A JSONException from put is printed and the request is still sent.
     */
    private void initModel() {
        arrayList = new ArrayList<>();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("moneyBegin", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The reply comes back through this fragment's BaseDelegate methods,
        // onMessageResponseSuccess or onMessageResponseFail.
        modeUtils.ajxaCallBack("account/searchBillLogByJson", parameters, this);


    }

    @Override
    public void onMessageFail(String url, String errmsg, int errcode, JSONObject errshow) {

    }

    /**
     * Only the bill-log url is handled; any other url falls through the switch with no effect.
     */
    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        mGson = new Gson();
        switch (url) {
            case "account/searchBillLogByJson":
                // State 5 is set on every reply. It is replaced by state 4 only when a page taken
                // through the replace branch comes back empty.
                loadingPager.showPager(5);
                BalanceGson searchGson = mGson.fromJson(data.toString(), BalanceGson.class);
                // The replace branch runs when there is no adapter yet, when the list view has no
                // adapter, or when nume is 1 after a refresh or retry. Example: after a refresh
                // with 40 rows shown, a 10-row page 1 leaves exactly those 10 rows.
                if (adapter == null || list_details.getAdapter() == null || nume == 1) {
                    // Emptiness is checked only here, so an empty later page just adds nothing.
                    if (searchGson.getResult().getPageData().size() == 0) {
                        loadingPager.showPager(4);
                    }
                    arrayList.clear();
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter = new ReChargeAdapters(getActivity(), arrayList);
                    list_details.setAdapter(adapter);
                    znume = searchGson.getResult().getTotalPage();
                    nume++;
                } else {
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter.setData(getActivity(), arrayList);
                    list_details.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    znume = searchGson.getResult().getTotalPage();
                    nume++;
                }
                // Example: with totalPage 3, the first page leaves nume at 2 and load more stays
                // on until the third page makes nume 4, and 3 < 4 turns it off. Both branches end
                // the refresh and load-more indicators.
                if (znume < nume) {
                    list_details.stopLoadMore();
                    list_details.stopRefresh();
                    list_details.setPullLoadEnable(false);
                } else {
                    list_details.stopLoadMore();
                    list_details.stopRefresh();
                    list_details.setPullLoadEnable(true);
                }

                break;
        }
    }

    /**
     * Binds the views and listeners. The loading pager starts in state 2 until the first reply,
     * and load more is off until a reply shows there is another page.
     */
    private void initView() {

        tv_s = (TextView) inflate.findViewById(R.id.tv_s);

        list_details = (MyListView) inflate.findViewById(R.id.list_details);
        loadingPager = (LoadingPager) inflate.findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                // Retry repeats the refresh request, page 1 with moneyBegin "0", so its reply
                // takes the replace branch.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                nume = 1;
                try {
                    parameters.put("moneyBegin", "0");
                    parameters.put("pageNum", nume);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                modeUtils.ajxaCallBack("account/searchBillLogByJson", parameters, SetrecordBalance.this);
            }
        });
        list_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each tap inflates a new popup showing the arrayList entry of the tapped row; the
                // list's header row is position 0.
                popView1 = View.inflate(getActivity(), R.layout.pop_huode, null);
                popup2 = new PopupWindow(popView1);
                // Full width, with the height of the popup's content, shown directly under tv_s.
                popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popup2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popView1.setScrollbarFadingEnabled(true);
                popup2.setFocusable(true);
                popup2.setTouchable(true);// 设置popupwindow可点击
                popView1.setFocusable(true);
                popup2.setOutsideTouchable(true);// 设置popupwindow外部可点击
                // The background drawable, together with the outside-touchable flag, lets a tap
                // outside the popup close it.
                popup2.setBackgroundDrawable(new BitmapDrawable());
                popup2.setFocusable(true);
                popup2.setAnimationStyle(R.style.pop_filter_anim);
                popup2.showAsDropDown(tv_s, 0, 0);
                im_guanbi = (ImageView) popView1.findViewById(R.id.im_guanbi);
                tv_name = (TextView) popView1.findViewById(R.id.tv_name);
                tv_nicename = (TextView) popView1.findViewById(R.id.tv_nicename);
                tv_type = (TextView) popView1.findViewById(R.id.tv_type);

                tv_sum = (TextView) popView1.findViewById(R.id.tv_sum);
                im_guanbi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup2.dismiss();
                    }
                });
                // Example: tapping the first record, at position 1, shows arrayList entry 0.
                tv_name.setText(arrayList.get(position - 1).getTypename());
                tv_nicename.setText(arrayList.get(position - 1).getCreatetime());
                tv_type.setText(arrayList.get(position - 1).getMoney() + "");
                tv_sum.setText(arrayList.get(position - 1).getGoodstitle() + "");
            }
        });
        list_details.setPullLoadEnable(false);
        list_details.setPullRefreshEnable(true);
        // This fragment receives onRefresh and onLoadMore; neither reads the id argument.
        list_details.setXListViewListener(this, 0);
    }

    @Override
    public void onMessageResponseFail(String url, String errmsg, int errcode) {
        // Any failed request, whether for the first page or a later one, shows state 3.
        loadingPager.showPager(3);

    }

    /**
     * Sends page 1 again. Because nume is 1 when the reply arrives, that reply rebuilds the rows
     * and the adapter.
     */
    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // Refresh restarts at page 1; the list stays until the new first page replaces it.
        nume = 1;
        try {
            parameters.put("moneyBegin", "0");
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("account/searchBillLogByJson", parameters, this);
    }

    /**
     * Asks for page nume, which the last reply already raised past the page it held. Example:
     * after page 1 arrives nume is 2, so the next load more asks for page 2.
     */
    @Override
    public void onLoadMore(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();

        try {
            parameters.put("moneyBegin", "0");
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("account/searchBillLogByJson", parameters, this);
    }

}
