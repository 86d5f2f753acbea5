/*
 * Transfers points to another user identified by mobile number. On create it requests the transfer
 * config, which fills the giveable amount and writes a mobile number into the recipient field.
 * Typing a recipient number longer than ten characters looks up that user's nickname. The user
 * requests a verification code for their own mobile, fills in points and code, and submits; a
 * success reply to the submit shows a toast and closes the screen. Each request builds a new
 * ModeUtils and parameters object, and onMessageResponseSuccess tells the replies apart by
 * endpoint string.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.LmnmeGson;
import cc.caltetia.yungou.shopping.Gson.ZSGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.TimeCountDownUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    private ModeUtils modeUtils;
    private JSONObject parameters;
    protected Gson mGson;
    private ZSGson zsGson;
    private EditText ed_zsdx;
    private EditText ed_jf;
    private EditText ed_yzm;
    private TextView tv_kzjf;
    private Button btn_one;
    private TextView tv_qb;
    private NavigationBar navigationBar;
    private TextView txt_get_code;
    private TimeCountDownUtils timeCountDownUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zsjf);
        iniview();
        inimode();
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("account/transferAccountsConfig", parameters, this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        ed_zsdx = (EditText) findViewById(R.id.ed_zsdx);
        // The watcher is attached before any text is set, so the config reply writing into ed_zsdx
        // also counts as a change.
        ed_zsdx.addTextChangedListener(watcher);
        tv_zsdx = (TextView) findViewById(R.id.tv_zsdx);
        ed_jf = (EditText) findViewById(R.id.ed_jf);
        ed_yzm = (EditText) findViewById(R.id.ed_yzm);
        tv_kzjf = (TextView) findViewById(R.id.tv_kzjf);
        btn_one = (Button) findViewById(R.id.btn_one);
        tv_qb = (TextView) findViewById(R.id.tv_qb);
        tv_qb.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        navigationBar.setNavigationBarListener(this);
        txt_get_code = (TextView) findViewById(R.id.txt_get_code);
        txt_get_code.setOnClickListener(this);
        // Shared by the code request and the submit, which both call start() on it.
        timeCountDownUtils = new TimeCountDownUtils(60000, 1000, txt_get_code);
    }

    private TextView tv_zsdx;

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        // Logs every endpoint that gets a success reply.
        KLog.e("tag", url);
        switch (url) {
            case "account/transferAccountsConfig":
                zsGson = mGson.fromJson(data.toString(), ZSGson.class);
                tv_kzjf.setText(zsGson.getResult().getGiveable() + "");
                // This write goes through the watcher like typing does; for example, an 11-digit
                // value sends account/getNickname right away.
                ed_zsdx.setText(zsGson.getResult().getMobile() + "");
                break;
            case "account/getNickname":
                LmnmeGson lmnmeGson = mGson.fromJson(data.toString(), LmnmeGson.class);
                // The nickname is only displayed; the submit sends the mobile, not this name.
                tv_zsdx.setText(lmnmeGson.getResult().getNickname());
                break;
            case "account/transferAccountsCheck":
                showToast("赠送成功");
                finish();
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_one:
                String zsdx = ed_zsdx.getText().toString();
                String jf = ed_jf.getText().toString();
                String yzm = ed_yzm.getText().toString();
                // Checks run in the order recipient, points, code; the first empty field shows a
                // toast and stops the submit.
                if (zsdx.equals("")) {
                    showToast("请输入赠送对象手机号");
                    return;
                }
                if (jf.equals("")) {
                    showToast("请输入赠送积分");
                    return;
                }
                if (yzm.equals("")) {
                    showToast("请输入验证码");
                    return;
                }
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("useruid", LoginUtils.getUID());
                    parameters.put("mobile", zsdx);
                    // Points go as the raw field text, and the recipient as whatever mobile is in
                    // ed_zsdx when the button is tapped.
                    parameters.put("integral", jf);
                    parameters.put("validateCode", yzm);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("account/transferAccountsCheck", parameters, this);
                // The countdown is also started by a submit, not only by a code request.
                timeCountDownUtils.start();
                break;
            case R.id.tv_qb:
                // Reads zsGson, so this does nothing until the config response has been parsed.
                if (zsGson != null) {
                    ed_jf.setText(zsGson.getResult().getGiveable() + "");
                }
                break;
            case R.id.txt_get_code:
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    // The code is requested for the logged-in user's mobile, not the recipient
                    // typed into ed_zsdx.
                    parameters.put("mobile", LoginUtils.getMobile());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("validateCode/sendValidateCode/transferAccounts", parameters, this);
                timeCountDownUtils.start();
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

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on every edit while the text is 11 or more characters long; for example,
            // deleting from 12 to 11 characters sends another lookup. Each call replaces modeUtils
            // and parameters.
            if (ed_zsdx.getText().toString().length() > 10) {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("mobile", ed_zsdx.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ZSActivity.this is passed because this here is the anonymous TextWatcher.
                modeUtils.ajxaCallBack("account/getNickname", parameters, ZSActivity.this);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
