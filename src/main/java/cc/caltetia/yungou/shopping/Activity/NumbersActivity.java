/*
 * Shows the numbers recorded for one order. The order id comes in as the "id" intent extra and is
 * sent as "orderid" to order/getNumbersByOrderid through ModeUtils. The reply is parsed with Gson
 * into HNGson, and its numbers are joined into one TextView. The navigation bar's left button
 * closes the screen.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.HNGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class NumbersActivity extends BaseActivity implements View.OnClickListener,NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private TextView tv_numbers;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numbers);
        iniview();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        tv_numbers = (TextView) findViewById(R.id.tv_numbers);


        Intent intent = getIntent();
        // The screen has to be started with an "id" extra, because getExtras() is dereferenced
        // directly and a missing bundle would throw here.
        id = intent.getExtras().getString("id");

        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("orderid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
            // The reply is handled in onMessageResponseSuccess, which assumes it is the numbers
            // response and does not check the url.
            modeUtils.ajxaCallBack("order/getNumbersByOrderid",parameters,this);
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        HNGson hnGson = new Gson().fromJson(data.toString(), HNGson.class);
        // Numbers are separated by two spaces, so a result holding 101 and 102 displays as "101
        // 102".
        tv_numbers.setText(TextUtils.join("  ", hnGson.getResult().getNumbers()));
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
