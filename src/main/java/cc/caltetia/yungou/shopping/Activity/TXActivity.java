/*
 * Paged list of withdrawal applications fetched from "account/searchApplyWithdrawalByJson". nume
 * holds the next page to request and znume holds the total page count from the latest reply.
 * inimode asks for page 1, onRefresh resets nume to 1 and asks again, and onLoadMore asks for page
 * nume. Each reply either appends to arrayList or replaces the list with a new TXAdapters, then
 * advances nume and leaves pull-up loading enabled only while pages remain.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.TXAdapters;
import cc.caltetia.yungou.shopping.Gson.TXJLGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TXActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, XListView.IXListViewListener {
    private NavigationBar navigationBar;
    private TXAdapters adapter;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    /**
     * Starts at 1 and grows by one per successful reply, so after page k has loaded it holds k+1.
     */
    private int nume=1;
    private MyListView list_order;
    private ArrayList<TXJLGson.ResultBean.PageDataBean> arrayList;
    /**
     * Total number of pages from the latest reply. It is compared with nume to decide whether
     * pull-up loading stays enabled.
     */
    private int znume;
    protected Gson mGson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txjl);
        iniview();
        inimode();
    }

    private void inimode() {
        modeUtils=new ModeUtils();
        parameters=new JSONObject();
        try {
            parameters.put("pageNum",nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("account/searchApplyWithdrawalByJson",parameters,this);
     }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        arrayList=new ArrayList<>();
        list_order=(MyListView)findViewById(R.id.list_order);
        // Load-more starts disabled and is turned on only after a reply shows that more pages
        // exist.
        list_order.setPullLoadEnable(false);//上拉加载
        list_order.setPullRefreshEnable(true);//下拉刷新
        // The id 0 is passed back to onRefresh and onLoadMore, which ignore it.
        list_order.setXListViewListener(this,0);
     }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onClick(View v) {
     }

    @Override
    public void onMessageResponseSuccess(String method, JSONObject json) {
        super.onMessageResponseSuccess(method, json);
        mGson = new Gson();
        switch (method)
        {
            case "account/searchApplyWithdrawalByJson":
                TXJLGson txjlGson =mGson.fromJson(json.toString(),TXJLGson.class);
                // The first load takes the replace branch because adapter is null. A refresh sets
                // nume to 1, so it also replaces the list even when an adapter already exists.
                if (adapter!=null&&list_order.getAdapter()!=null&&nume!=1)
                {
                    arrayList.addAll(txjlGson.getResult().getPageData());
                    adapter.setData(this,arrayList);
                    adapter.notifyDataSetChanged();
                    znume=txjlGson.getResult().getTotalPage();
                    nume++;
                }else{
                    arrayList.clear();
                    arrayList.addAll(txjlGson.getResult().getPageData());
                    adapter=new TXAdapters(this,arrayList);
                    list_order.setAdapter(adapter);
                    znume=txjlGson.getResult().getTotalPage();
                    nume++;
                }
                // nume is the next page to request; stop once it is past the last page
                if (znume<nume)
                {
                    // Example: with 3 total pages, loading page 3 leaves nume at 4, and 3 < 4
                    // turns load-more off. After page 2, nume is 3, which is not past 3, so
                    // load-more stays on.
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(false);
                }else{
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(true);
                }
                break;

        }
    }


    @Override
    public void onRefresh(int id) {
        modeUtils=new ModeUtils();
        parameters=new JSONObject();
        // The list stays until the new first page replaces it.
        nume=1;

        try {
            parameters.put("pageNum",nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("account/searchApplyWithdrawalByJson",parameters,this);
    }

    @Override
    public void onLoadMore(int id) {
        modeUtils=new ModeUtils();
        parameters=new JSONObject();
        try {
            parameters.put("pageNum",nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("account/searchApplyWithdrawalByJson",parameters,this);
    }

}
