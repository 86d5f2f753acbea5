/*
 * Runs a password reset by SMS code. Tapping txt_get_code checks the number with
 * user/uniqueVerify/noUser, and that reply in onMessageResponseSuccess requests an SMS code. The
 * SMS-code reply starts a 60-second countdown on the button and registers the SMS receiver, which
 * scans incoming messages for a six-digit code that the handler puts into ed_code. btn_one submits
 * the number, new password and code to user/resetPasswordByMobileCheck, and that reply closes the
 * screen. The intent extra type picks the mode: "1" uses the stored mobile, "2" asks for a number
 * under a forgot-password title, and any other value asks for an email.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.Gson.TelGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.TimeCountDownUtils;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginMDelegate;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginModel;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class password_Activity extends BaseActivity implements View.OnClickListener, LoginMDelegate, NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private EditText
            ed_wtel,
            ed_password,
            ed_code;
    private TextView txt_get_code,
            tv_ytel,
            tv_title;
    private Button btn_one;
    private LinearLayout
            w_tel,
            y_tel;
    private IntentFilter smsFilter;
    private BroadcastReceiver smsReceiver;
    protected Gson mGson;
    private Handler handler;
    private String smsCode;
    /**
     * Matches exactly six digits not touching other digits: "code 123456." yields "123456", while
     * "1234567" yields no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private JSONObject parameters;
    private ModeUtils modeUtils;
    private TimeCountDownUtils timeCountDownUtils;
    /**
     * type comes from the launching intent and is read with equals in onClick and the replies, so
     * the launching intent is expected to carry it.
     */
    private String type,tel;
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        iniview();
        inimode();
        /**
         * 设置短信的filter 并注册接收者
         */

        //实现自己的短信拦截器
        handler  = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                ed_code.setText(smsCode);
            }
        };
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE places this receiver ahead of lower-priority receivers of the SMS
        // broadcast.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one entry per message part. Each part is parsed on its
                // own, so the last part containing a six-digit run sets smsCode.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    // 短信的发送号码
                    String from = sms.getOriginatingAddress();
                    Log.d("logo","from     "+from);
                    // 截取6位数字的验证码
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            //就是一个验证码的数字
                            smsCode = code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // Registered here and registered again once a code is sent; onDestroy unregisters it.
        this.registerReceiver(smsReceiver, smsFilter);
    }

    private void inimode() {
        loginModel        =new LoginModel();
        // A null type leaves the default layout; "1" fills tv_ytel only when a stored mobile
        // exists.
        type           = getIntent().getStringExtra("type");
        if (type!=null){
            if (type.equals("1")){
                if (!LoginUtils.getMobile().equals("")){
                    tv_ytel.setText(LoginUtils.getMobile());
                }
            }else if (type.equals("2")){
                w_tel.setVisibility(View.VISIBLE);
                navigationBar.setNaviTitle("忘记密码");
                y_tel.setVisibility(View.GONE);
            }else {
                w_tel.setVisibility(View.VISIBLE);
                ed_wtel.setHint("请输入邮箱");
                tv_title.setText("通过邮箱验证");
            }
        }


    }



    /**
     * Returns the first six-digit run in the text, or null for empty text or no match; the
     * receiver treats null as no code.
     */
    private String patternCode(String patternContent) {
        String patternCode =null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher m = p.matcher(patternContent);
            if (m.find()) {
                patternCode = m.group();
            }
        }
        return patternCode;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(smsReceiver);
    }

    private void iniview() {
        navigationBar   = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        ed_wtel        = (EditText) findViewById(R.id.ed_wtel);
        tv_ytel        = (TextView) findViewById(R.id.tv_ytel);
        ed_password    = (EditText) findViewById(R.id.ed_password);
        w_tel          = (LinearLayout) findViewById(R.id.w_tel);
        tv_title       = (TextView) findViewById(R.id.tv_title);
        y_tel          = (LinearLayout) findViewById(R.id.y_tel);
        ed_code        = (EditText) findViewById(R.id.ed_code);
        btn_one        = (Button) findViewById(R.id.btn_one);
        txt_get_code   = (TextView) findViewById(R.id.txt_get_code);
        txt_get_code.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        // Counts down 60 seconds in 1-second steps on txt_get_code; it is started only after the
        // SMS code request succeeds.
        timeCountDownUtils = new TimeCountDownUtils(60*1000,1000,txt_get_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_get_code:
                // tel is captured here, when the code is requested: the stored mobile for type "1",
                // else the typed one. The non-"1" reset branch sends this value, not whatever the
                // field holds at submit time.
                tel          = type.equals("1") ? LoginUtils.getMobile() : ed_wtel.getText().toString();
                // The reply comes back through onMessageResponseSuccess, which decides whether to
                // send the SMS code.
                modeUtils    = new ModeUtils();
                parameters   = new JSONObject();
                try {
                    parameters.put("mobile",tel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("user/uniqueVerify/noUser",parameters,this);
                break;
            case R.id.btn_one:
                String code  = ed_code.getText().toString();
                String password = ed_password.getText().toString();
                // Empty code is checked before empty password, so only the first missing field is
                // reported.
                if (code.equals("")){
                    showToast("请输入验证码");
                }else if (password.equals("")){
                    showToast("请输入密码");
                } else {
                    // Mode "1" resets the stored mobile, read again at submit time.
                    if (type.equals("1")) {
                        tel = LoginUtils.getMobile();
                        ModeUtils modeUtils = new ModeUtils();
                        JSONObject parameters = new JSONObject();
                        try {
                            parameters.put("mobile", tel);
                            parameters.put("password", password);
                            parameters.put("validateCode", code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        modeUtils.ajxaCallBack("user/resetPasswordByMobileCheck", parameters, this);
                    }
                    else {
                        // Submitting requires the number field to be non-empty.
                        if (ed_wtel.getText().toString().equals("")) {
                            showToast("请填写手机号");
                        } else {
                            ModeUtils modeUtils = new ModeUtils();
                            JSONObject parameters = new JSONObject();
                            try {
                                parameters.put("mobile", tel);
                                parameters.put("password", password);
                                parameters.put("validateCode", code);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            modeUtils.ajxaCallBack("user/resetPasswordByMobileCheck", parameters, this);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson        = new Gson();
        switch (url){
            case "user/uniqueVerify/noUser":
                TelGson telGson = mGson.fromJson(data.toString(),TelGson.class);
                // A valid value of "true" ends the flow with an error toast and no code is sent.
                // Any other value requests the SMS code for the same number that was checked.
                if (telGson.getResult().getValid().equals("true")){
                    showToast("手机号错误");
                }else {
                    if (type.equals("1")) {
                        ModeUtils modeUtils = new ModeUtils();
                        JSONObject parameters = new JSONObject();
                        try {
                            parameters.put("mobile", LoginUtils.getMobile());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        modeUtils.ajxaCallBack("validateCode/sendValidateCode/resetPassword", parameters, this);
                    }else {
                        ModeUtils modeUtils = new ModeUtils();
                        JSONObject parameters = new JSONObject();
                        try {
                            parameters.put("mobile", tel);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        modeUtils.ajxaCallBack("validateCode/sendValidateCode/resetPassword", parameters, this);
                    }
                }
                break;
            case "validateCode/sendValidateCode/resetPassword":
                // Countdown and SMS listening begin only once the server confirms it sent the
                // code.
                timeCountDownUtils.start();
                this.registerReceiver(smsReceiver, smsFilter);
                break;
            case "user/resetPasswordByMobileCheck":
                // On success a toast is shown and the screen closes, the same as in net4edSuccess.
                showToast("修改成功");
                finish();
                break;
        }
    }

    /**
     * Of the LoginMDelegate callbacks shown, only net4edSuccess acts; the others have no effect
     * here.
     */
    @Override
    public void net4city(CityGson cityGson) {

    }

    @Override
    public void net4Login() {

    }

    @Override
    public void net4loginSuccess() {

    }

    @Override
    public void net4edSuccess() {
        showToast("修改成功");
        finish();
    }

    @Override
    public void net4telSuccess() {

    }

    @Override
    public void net4fail() {

    }

    @Override
    public void net4outlogin() {

    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

}
