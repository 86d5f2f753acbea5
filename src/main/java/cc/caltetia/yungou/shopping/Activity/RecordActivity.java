/*
 * Shows the account's bill log in a pull-to-refresh list. Creating the screen and each pull both
 * send the same bill-log request. Every successful reply stops the refresh header and replaces the
 * list's adapter with one built from the reply's page data. Pull-up loading is switched off and
 * onLoadMore is empty, so each reply's page data is the whole list shown.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.RecordAdapter;
import cc.caltetia.yungou.shopping.Gson.BalanceGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 交易记录
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener,NavigationBar.NavigationBarListener,XListView.IXListViewListener{

    private NavigationBar navigationBar;//导航

    private MyListView list_details;

    private LoadingPager loadingPager;

    private View view;

    private RecordAdapter adapter;//列表适配

    private int nume = 1;
    private int znume ;
    private ModeUtils modeUtils;
    private JSONObject parameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        iniview();
        initModel();
    }

    /**
     * Loads the bill log, on create and on each pull, with empty parameters and no paging fields.
     */
    private void initModel() {
        modeUtils = new ModeUtils();
        parameters=new JSONObject();
        modeUtils.ajxaCallBack("account/searchBillLogByJson",parameters,this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        list_details = (MyListView) findViewById(R.id.list_details);
        // Only pull-down refresh is enabled; the empty onLoadMore matches this.
        list_details.setPullLoadEnable(false);//是否开启上啦
        list_details.setPullRefreshEnable(true);//是否开启下啦
        list_details.setXListViewListener(this,0);
    }


    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        // Stopped before parsing, so the pull header closes even if the parse below throws.
        list_details.stopRefresh();
        BalanceGson balanceGson = new Gson().fromJson(data.toString(), BalanceGson.class);
        // A new adapter over a copy of the page data replaces the old one, so a refresh shows only
        // the latest result instead of appending to it.
        adapter = new RecordAdapter(this, new ArrayList<>(balanceGson.getResult().getPageData()));
        list_details.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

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
        // A pull sends the same request again; the success handler then swaps in the new list.
        initModel();
    }

    @Override
    public void onLoadMore(int id) {

    }

}
