/*
 * Shows a paged list from goods/getCompensatoryByJson in a pull-to-refresh MyListView. onResume
 * and onRefresh clear the list and request page 1. onLoadMore requests page nume. The reply
 * handler rebuilds the adapter for a first page or appends to the list otherwise, then advances
 * nume and enables load-more only while pages remain. nume always holds the next page to ask for,
 * and znume holds the total page count from the latest reply. arrayList is created in iniview,
 * which runs in onCreate before the onResume that clears it.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.DKAdapter;
import cc.caltetia.yungou.shopping.Gson.DK_Gson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补偿基金
 */
public class DK_Activity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, XListView.IXListViewListener {
    private NavigationBar navigationBar;
    private MyListView myListView;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private Gson mGson;
    private DKAdapter adapter;
    private ImageView tv_bj;

    /**
     * Total page count taken from the most recent reply.
     */
    private int znume;
    /**
     * Set back to 1 on every reset and raised by one after each reply.
     */
    private int nume = 1;//当前页码
    private ArrayList<DK_Gson.ResultBean.PageDataBean> arrayList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dk);
        iniview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The visible list is emptied right away, before page 1 arrives.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // With nume at 1, the reply handler takes the rebuild branch.
        nume = 1;
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/getCompensatoryByJson", parameters, this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        myListView = (MyListView) findViewById(R.id.lv_gwc);
        tv_bj = (ImageView) findViewById(R.id.tv_bj);
        // Load-more starts disabled; the reply handler turns it on only when another page exists.
        myListView.setPullLoadEnable(false);
        myListView.setPullRefreshEnable(true);
        myListView.setXListViewListener(this, 0);
        arrayList = new ArrayList<>();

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
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "goods/getCompensatoryByJson":
                DK_Gson dkGson=mGson.fromJson(data.toString(), DK_Gson.class);
                // A first-page reply, or one arriving before any adapter is set, replaces the list
                // and the adapter. Any later page is appended to the existing list.
                if (adapter == null || myListView.getAdapter() == null || nume == 1) {//如果==null,或者为1的时候为刷新
                    arrayList.clear();
                    // The tv_bj image is shown only for an empty first page; nothing here hides it
                    // again.
                    if(dkGson.getResult().getPageData().size()==0){
                        tv_bj.setVisibility(View.VISIBLE);
                    }
                    arrayList.addAll(dkGson.getResult().getPageData());
                    adapter = new DKAdapter(this, arrayList);
                    myListView.setAdapter(adapter);
                    znume = dkGson.getResult().getTotalPage();
                    // After page 1, nume becomes 2, which is the page the next onLoadMore asks
                    // for.
                    nume++;

                } else {
                    arrayList.addAll(dkGson.getResult().getPageData());
                    myListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    znume = dkGson.getResult().getTotalPage();
                    nume++;
                }

                // Load-more stays enabled only while the total page count is at least nume.
                // Both spinners are stopped on either branch.
                if (znume >= nume) {
                    myListView.stopLoadMore();
                    myListView.stopRefresh();
                    myListView.setPullLoadEnable(true);
                } else {
                    myListView.stopLoadMore();
                    myListView.stopRefresh();
                    myListView.setPullLoadEnable(false);
                }
                break;
        }

    }

    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Same reset as onResume, so a pull-to-refresh starts again from page 1.
        nume = 1;
        try {
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/getCompensatoryByJson", parameters, this);


    }

    @Override
    public void onLoadMore(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            // nume is not raised here because the previous reply already advanced it to the next
            // page.
            parameters.put("pageNum", nume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/getCompensatoryByJson", parameters, this);
    }
}
