/*
 * Shows the points screen: a header with avatar, nickname and points total, plus a paged list from
 * exchangeGoods/searchByJson. inimode sends the page-1 list request and an account request;
 * onMessageResponseSuccess tells them apart by URL, filling either the list or the points text.
 * Picking a row through the adapter's deldtepyde opens Confirm_Activity with that one item, and a
 * result carrying data reloads only the account figures. Paging works as on the exchange list:
 * nume is the next page, znume is the total, and refresh or retry restart at page 1.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.IntegralAdapter;
import cc.caltetia.yungou.shopping.Gson.AccGson;
import cc.caltetia.yungou.shopping.Gson.IntegralGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.image.CircleImageView;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Integral_Activity extends BaseActivity implements View.OnClickListener,
        NavigationBar.NavigationBarListener, XListView.IXListViewListener, IntegralAdapter.IPayListener {
    protected Gson mGson;
    private LoadingPager loadingPager;
    private ModeUtils modeUtils;
    /**
     * Next list page to request; starts at 1 and is advanced after every list reply.
     */
    private int nume = 1;
    private ArrayList<IntegralGson.ResultBean.PageDataBean> arrayList;
    private MyListView list_order;
    private AccGson accuntGson;
    private JSONObject parameters;
    private ImageView im_yhjl;
    private IntegralAdapter adapter;
    private CircleImageView me_iv_head;
    private NavigationBar navigationBar;
    /**
     * totalPage from the latest list reply.
     */
    private int znume;
    private TextView tv_name,tv_zzjf;
    /**
     * Rebuilt on each deldtepyde call so that exactly one item is passed on.
     */
    private ArrayList<IntegralGson.ResultBean.PageDataBean> confirmList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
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
        modeUtils.ajxaCallBack("exchangeGoods/searchByJson", parameters, this);
        // The account request reuses the same parameters object, so it also carries pageNum.
        modeUtils.ajxaCallBack("account/accountInformationByJson", parameters, this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_zzjf = (TextView) findViewById(R.id.tv_zzjf);
        im_yhjl = (ImageView) findViewById(R.id.im_yhjl);
        me_iv_head = (CircleImageView) findViewById(R.id.me_iv_head);
        // The avatar and nickname come from LoginUtils, not from the account reply.
        me_iv_head.setImageWithURL(this, LoginUtils.getHeadimgurl(), R.mipmap.zhanwei);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showPager(2);
        tv_name.setText(LoginUtils.getNickname());
        list_order = (MyListView) findViewById(R.id.list_orders);
        arrayList = new ArrayList<>();
        // Tapping im_yhjl opens ExchangeActivity through onClick.
        im_yhjl.setOnClickListener(this);

        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        list_order.setXListViewListener(this, 0);
        // Retry asks only for the list; the account figures are not requested again.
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
                modeUtils.ajxaCallBack("exchangeGoods/searchByJson", parameters, Integral_Activity.this);
            }
        });

    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "exchangeGoods/searchByJson":
                loadingPager.showPager(5);
                IntegralGson searchGson = mGson.fromJson(data.toString(), IntegralGson.class);
                // The list is rebuilt for page 1 or when no adapter is attached; otherwise rows
                // are appended and the existing adapter is refreshed.
                if (adapter == null || list_order.getAdapter() == null || nume == 1) {
                    arrayList.clear();
                    // An empty first page switches the pager to state 4 but still attaches an
                    // empty adapter.
                    if (searchGson.getResult().getPageData().size() == 0) {
                        loadingPager.showPager(4);
                    }
                    arrayList.addAll(searchGson.getResult().getPageData());

                    adapter = new IntegralAdapter(this, arrayList);
                    adapter.setIDeleteListener(this);
                    list_order.setAdapter(adapter);
                    znume = searchGson.getResult().getTotalPage();
                    nume++;


                } else {
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter.setData(this, arrayList);
                    adapter.notifyDataSetChanged();
                    znume = searchGson.getResult().getTotalPage();

                    nume++;
                }

                // Example with totalPage 1: after page 1 nume becomes 2, and 1 < 2 turns load-more
                // off; with totalPage 2, 2 < 2 fails, so load-more stays on for page 2.
                if (znume < nume) {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(false);
                } else {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(true);
                }
                break;
            case "account/accountInformationByJson":

                accuntGson = mGson.fromJson(data.toString(), AccGson.class);
                // Appending "" gives setText a String, so a number is never taken as a resource
                // ID.
                tv_zzjf.setText(accuntGson.getResult().getValueadded() + "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_yhjl:
                Intent intent = new Intent(this, ExchangeActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only a 1011 result that carries data, as started by deldtepyde, reloads the points
            // total; the list is left as it is.
            if (1011 == requestCode) {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                modeUtils.ajxaCallBack("account/accountInformationByJson", parameters, this);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Resets to page 1; the reply then clears and rebuilds the list because nume is 1.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The list stays until the new first page replaces it.
        nume = 1;
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("exchangeGoods/searchByJson", parameters, this);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for nume, which the last list reply already advanced.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("exchangeGoods/searchByJson", parameters, this);
    }

    @Override
    public void deldtepyde(int position) {
        // Confirm_Activity receives type "4" and a one-item list under "arrayLists"; the list
        // travels as a Serializable extra, so its elements must be serializable too.
        Intent intent = new Intent(this, Confirm_Activity.class);
        intent.putExtra("type", "4");
        confirmList = new ArrayList<>();
        // position indexes arrayList, the same list the adapter displays.
        confirmList.add(arrayList.get(position));
        intent.putExtra("arrayLists", confirmList);
        startActivityForResult(intent, 1011);
    }
}
