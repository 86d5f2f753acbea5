/*
 * Shows contact details and lets the user open the dialer. iniview looks up three labels,
 * underlines the phone label, gives it its own click listener and requests common/contactUs. The
 * reply is parsed into kefuGson and its getQq, getPublicno and getTelephone values are written to
 * the labels. A tap on the phone label builds a tel: URI from the stored number, not from the
 * label text. kefuGson is the state shared by the reply handler and that listener.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.KefuGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import org.json.JSONObject;

public class CustomerServaceActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private TextView tv_qq;
    private TextView tv_wx;
    private TextView tv_dh;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private KefuGson kefuGson;
    protected Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        iniview();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        tv_dh = (TextView) findViewById(R.id.tv_dh);
        // setPaintFlags replaces the label's paint flags with the underline flag alone.
        tv_dh.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the stored response, not from the TextView text, so the
                // tap does nothing before that response has arrived.
                if (kefuGson == null) {
                    return;
                }
                String telephone = kefuGson.getResult().getTelephone();
                // A null or empty number makes the tap do nothing.
                if(telephone != null && !telephone.equals("")){
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + telephone); // 电话号码
                    intent.setData(data);
                    startActivity(intent);
                }

            }
        });
        // The request is sent last, after every view and listener the reply handler and the tap
        // rely on has been assigned.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("common/contactUs", parameters, this);

    }

    /**
     * Left empty: no view here registers this activity as its click listener.
     */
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
        mGson=new Gson();
        switch (url){
            case "common/contactUs":
                // The parsed object is kept in a field so later taps on tv_dh can read the
                // telephone value.
                kefuGson = mGson.fromJson(data.toString(), KefuGson.class);
               tv_qq.setText(kefuGson.getResult().getQq());
                tv_wx.setText(kefuGson.getResult().getPublicno());
                tv_dh.setText(kefuGson.getResult().getTelephone());
                break;
        }

    }
}
