/*
 * First step of resetting the payment password: shows the text from LoginUtils.getQuestion, asks
 * for an answer and an SMS verification code, and passes both on to Pay_pwdActivity. Tapping the
 * get-code text posts the stored mobile number to the reset-pay-password code endpoint and starts
 * a countdown on that same text view. Saving checks that both fields are non-empty, forwards them
 * as the extras "daan" and "code", and finishes this screen so the back key skips it. The code
 * request's reply has no handler in this class beyond what BaseActivity does.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.TimeCountDownUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPay_password extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private TextView tv_wenti;
    private Button btn_save;
    private TextView txt_get_code;
    private EditText edit_verify_code;
    private EditText tv_daan;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private TimeCountDownUtils timeCountDownUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymima_activity);
        iniview();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        tv_wenti = (TextView) findViewById(R.id.tv_wenti);
        btn_save = (Button) findViewById(R.id.btn_save);
        txt_get_code = (TextView) findViewById(R.id.txt_get_code);
        edit_verify_code = (EditText) findViewById(R.id.edit_verify_code);
        tv_daan = (EditText) findViewById(R.id.tv_daan);

        btn_save.setOnClickListener(this);
        txt_get_code.setOnClickListener(this);
        tv_wenti.setText(LoginUtils.getQuestion());
        // The countdown runs 60000 ms in total with 1000 ms ticks and is bound to txt_get_code. It
        // is created once here and reused by every get-code tap.
        timeCountDownUtils = new TimeCountDownUtils(60000L,1000L,txt_get_code);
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
        switch (v.getId()) {
            case R.id.btn_save:
                String daan = tv_daan.getText().toString();
                String code = edit_verify_code.getText().toString();
                // These are exact empty-string checks, so input made only of spaces passes them.
                if (daan.equals("")) {
                    showToast("请输入问题答案");
                    return;
                }
                if (code.equals("")) {
                    showToast("请输入验证码");
                    return;
                }
                Intent intent = new Intent(this, Pay_pwdActivity.class);
                // The fields are read again instead of reusing daan and code, but they hold the
                // same text at this point.
                intent.putExtra("daan", tv_daan.getText().toString());
                intent.putExtra("code", edit_verify_code.getText().toString());
                startActivity(intent);
                finish();
                break;
            case R.id.txt_get_code:
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    // A JSONException from put is only logged, and in that case the request goes
                    // out without a mobile number.
                    parameters.put("mobile", LoginUtils.getMobile());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("validateCode/sendValidateCode/resetPayPassword", parameters, this);
                // The countdown starts right after the request is handed off, without waiting for
                // its reply.
                timeCountDownUtils.start();
                break;
        }

    }

}
