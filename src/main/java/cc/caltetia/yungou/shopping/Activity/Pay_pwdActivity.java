/*
 * Sets or changes the pay password on a two-field PIN screen, choosing the mode from the intent. A
 * non-empty "daan" extra, together with "code", selects a reset that posts validateCode, answer
 * and the new password to "user/resetPayPasswordCheck". With no "daan", the fields are relabelled
 * as old and new password and both are posted to "user/setPayPasswordCheck". Replies come back
 * through onMessageResponseSuccess, which closes the screen on code "0", and the right navigation
 * button switches to SetPay_password.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.TYGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;
import cc.caltetia.yungou.shopping.view.loadingView.pwd.GridPasswordView;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码--设置密码
 */

public class Pay_pwdActivity extends BaseActivity implements View.OnClickListener ,  NavigationBar.NavigationBarListener   {
    private NavigationBar navigationBar;
    private GridPasswordView gpv_pay_pwd, gpv_sure_pwd;
    private Button btn_save;
    private TextView txt_desc_one,txt_desc_two;
    private JSONObject parameters;
    private ModeUtils modeUtils;
    /**
     * Security answer and validation code from the intent; they are filled only in reset mode and
     * sent with the reset request.
     */
    private String daan, code;
    protected Gson mGson;
    private TYGson tyGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_activity_set_pay_pwd);
        iniview();
        iniMode();
    }

    private void iniMode() {
        Intent intent = getIntent();

        // Requires extras on the intent, since a null getExtras() would throw here. A null or
        // empty "daan" counts as change mode.
        if (intent.getExtras().getString("daan")!=null&&!intent.getExtras().getString("daan").equals("")) {
            daan = intent.getExtras().getString("daan");
            code=intent.getExtras().getString("code");
            // Hides the right navigation button in reset mode, so navigationRight can only be
            // reached when changing the password.
            navigationBar.setRightGone();
        } else {
            txt_desc_one.setText("请输入旧密码");
            txt_desc_two.setText("请输入新密码");
        }

    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        gpv_pay_pwd = (GridPasswordView) findViewById(R.id.gpv_pay_pwd);
        gpv_sure_pwd = (GridPasswordView) findViewById(R.id.gpv_sure_pwd);
        txt_desc_one = (TextView) findViewById(R.id.txt_desc_one);
        txt_desc_two = (TextView) findViewById(R.id.txt_desc_two);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                if (TextUtils.isEmpty(gpv_pay_pwd.getPassWord())) {
                    showToast("请输入支付密码");
                } else if (TextUtils.isEmpty(gpv_sure_pwd.getPassWord())) {
                    showToast("请确认支付密码");
                } else {
                    Intent intent = getIntent();
                    // The two fields must match only in reset mode. In change mode the first field
                    // is the old password and the second is the new one, so they are expected to
                    // differ.
                    if (intent.getExtras().getString("daan")!=null&&!intent.getExtras().getString("daan").equals("")&&!gpv_pay_pwd.getPassWord().equals(gpv_sure_pwd.getPassWord())) {
                        showToast("前后密码不一致");
                    } else {
                        //网络请求
                        modeUtils = new ModeUtils();
                        parameters = new JSONObject();
                        //重置支付密码
                        if (intent.getExtras().getString("daan")!=null&&!intent.getExtras().getString("daan").equals("")){
                            try {
                                parameters.put("validateCode", code);
                                parameters.put("answer", daan);
                                // The confirm field's value is sent as the new password; in reset
                                // mode it equals the first field after the check above.
                                parameters.put("newPaypassword", gpv_sure_pwd.getPassWord());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            modeUtils.ajxaCallBack("user/resetPayPasswordCheck", parameters, this);
                        }else{
                            //修改支付密码
                            try {
                                parameters.put("paypassword", gpv_pay_pwd.getPassWord());
                                parameters.put("newPaypassword", gpv_sure_pwd.getPassWord());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            modeUtils.ajxaCallBack("user/setPayPasswordCheck", parameters, this);

                        }
                    }
                }
                break;
        }
    }
    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        // Request paths map to 1 for reset and 2 for change; any other path leaves 0 and is
        // ignored.
        int type = 0;
        switch (url) {
            case "user/resetPayPasswordCheck":
                type = 1;
                break;
            case "user/setPayPasswordCheck":
                type = 2;
                break;
        }
        switch (type) {
            case 1:
                tyGson = mGson.fromJson(data.toString(), TYGson.class);
                // Only code "0" is acted on, and any other code keeps the screen open with no
                // message from this method. After a reset, "01-1" is stored through
                // LoginUtils.setPassword before closing.
                if (tyGson.getCode().equals("0")) {
                    showToast("设置成功");
                    LoginUtils.setPassword("01-1");
                    finish();
                }
                break;
            case 2:
                tyGson = mGson.fromJson(data.toString(), TYGson.class);
                if (tyGson.getCode().equals("0")) {
                    showToast("修改成功");
                    finish();
                }
                break;
        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {
        // Opens SetPay_password and closes this screen, so going back from there does not return
        // here.
        Intent intent = new Intent(Pay_pwdActivity.this, SetPay_password.class);
        startActivity(intent);
        finish();
    }
}
