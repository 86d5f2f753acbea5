/*
 * Shows the draw records for one goods item and opens a record's page in a web view. iniview reads
 * the goods id from the launching intent and sets up a RecyclerView with VegaLayoutManager.
 * inimode then posts that id as goodsuid to goods/goodsDrewByJson. The reply is parsed into
 * WQKJGson and its list fills a new OrderAdapter; a tap opens WebActivity with that record's
 * drewurl. iniview must run first, since the request uses the id it reads.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.OrderAdapter;
import cc.caltetia.yungou.shopping.Gson.WQKJGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.stone.vega.library.VegaLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, OrderAdapter.OnItemClickListener {
    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private int redColor;
    private int greenColor;
    protected Gson mGson;
    private  WQKJGson wqkjGson;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private String id;
    /**
     * Replaced by a new list on every reply, so records from an earlier reply are dropped.
     */
    private List<WQKJGson.ResultBean.ListBean> dataList = new ArrayList<>();
    private OrderAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // Sets id, which the request in inimode uses.
        iniview();
        inimode();
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("goodsuid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled under the same url string in onMessageResponseSuccess.
        modeUtils.ajxaCallBack("goods/goodsDrewByJson", parameters, this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "goods/goodsDrewByJson":
                wqkjGson = mGson.fromJson(data.toString(), WQKJGson.class);
                dataList = new ArrayList<>();
                dataList.addAll(wqkjGson.getResult().getList());
                adapter = new OrderAdapter(this, dataList);
                adapter.setOnItemClickListener(this);
                // This listener handles taps by opening WebActivity; the activity's own
                // onClick(int, String) has an empty body.
                adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position, String data) {
                        Intent intent = new Intent(LotteryActivity.this, WebActivity.class);
                        intent.putExtra("title", "开奖详情");
                        // position indexes the parsed list, which holds the same records in the
                        // same order as dataList shown by the adapter.
                        intent.putExtra("weiuri", wqkjGson.getResult().getList().get(position).getDrewurl());
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(adapter);
                break;
        }
    }

    private void iniview() {
        Intent intent = getIntent();
        // The activity must be started with extras holding "id"; with no extras, getExtras()
        // returns null and this line throws.
        id = intent.getExtras().getString("id");
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.main_recycler_view);
        recyclerView.setLayoutManager(new VegaLayoutManager());
        redColor = getResources().getColor(R.color.red);
        greenColor = getResources().getColor(R.color.green);
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onClick(int position, String data) {

    }
}
