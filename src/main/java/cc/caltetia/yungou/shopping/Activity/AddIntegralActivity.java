/*
 * Requests one page of records, with a page size of 30, from the conversion/searchByJson endpoint
 * and shows them in a ListView, showing im_pin when the page comes back empty. onCreate binds the
 * views before sending the request, because the reply handler writes to im_pin and lv_lb. The
 * reply comes back through onMessageResponseSuccess, keyed by the same URL string that was passed
 * to ajxaCallBack.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.AddIntegralAdapters;
import cc.caltetia.yungou.shopping.Gson.AddintegralGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddIntegralActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private ImageView im_pin;
    private ListView lv_lb;

    //网络请求用到的gson类
    protected Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addintegral);
        iniview();
        inimode();
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            // The page size is sent as the string "30", not as a number, and only this first page
            // is ever requested.
            parameters.put("pageSize", "30");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        modeUtils.ajxaCallBack("conversion/searchByJson", parameters, this);
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject jo) {
        super.onMessageResponseSuccess(url, jo);
        mGson = new Gson();
        // The url is matched against the exact string given to ajxaCallBack, so the two must stay
        // identical. Replies for any other URL get only the base handling.
        switch (url) {
            case "conversion/searchByJson":
                AddintegralGson addintegralGson = mGson.fromJson(jo.toString(), AddintegralGson.class);
                // An empty pageData only shows im_pin; the adapter is still set with the empty
                // list, so the list shows no rows.
                if (addintegralGson.getResult().getPageData().size() == 0) {
                    im_pin.setVisibility(View.VISIBLE);
                } else {
                    im_pin.setVisibility(View.GONE);
                }
                // Each reply builds a fresh copy of the list and a new adapter, replacing whatever
                // lv_lb showed before.
                ArrayList<AddintegralGson.ResultBean.PageDataBean> arrayList = new ArrayList<>();
                arrayList.addAll(addintegralGson.getResult().getPageData());
                AddIntegralAdapters addIntegralAdapters = new AddIntegralAdapters(this, arrayList);
                lv_lb.setAdapter(addIntegralAdapters);
                break;
        }
    }

    private void iniview() {
        //导航条
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        im_pin = (ImageView) findViewById(R.id.im_pin);
        lv_lb = (ListView) findViewById(R.id.lv_lb);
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
}
