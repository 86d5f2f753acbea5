/*
 * Collects a new account's Chinese name, the password twice and a mobile number, checks them
 * locally, then asks the server whether the number is still free. The button handler runs the
 * checks in a fixed order and stops at the first failure with a toast. Only when all of them pass
 * is user/uniqueVerify/noUser sent with the mobile number. The reply arrives in
 * onMessageResponseSuccess, which calls net4telSuccess to open Register_activity with the tel,
 * name and password as extras, or net4fail to report the number as taken. The other delegate
 * callbacks are left empty.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.Gson.TelGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.RegularUtils;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginMDelegate;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginModel;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户注册
 */
public class Registers_Activity extends BaseActivity implements NavigationBar.NavigationBarListener,LoginMDelegate {

    private NavigationBar navigationBar;//导航栏
  private EditText ed_tle,ed_mima,ed_mimas,ed_name;

    private Button btn_one;

    private LoginModel loginModel;

    protected Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registers);
        iniView();
        inimode();

    }

    private void inimode() {
        loginModel = new LoginModel();
    }

    private void iniView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        ed_tle = (EditText)findViewById(R.id.ed_tel);
        ed_mima = (EditText)findViewById(R.id.ed_mima);
        ed_mimas = (EditText)findViewById(R.id.ed_mimas);
        ed_name = (EditText)findViewById(R.id.ed_name);
        btn_one = (Button)findViewById(R.id.btn_one);
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModeUtils modeUtils;
                JSONObject parameters;
                // The checks run in this order: characters, name length from 2 to 10, matching
                // passwords, password length of at least 8, then the phone number. isChinese
                // accepts an empty name, so an empty field is caught by the length test as shorter
                // than 2.
                if (!isChinese(ed_name.getText().toString())){
                    showToast("请输入2-10位中文");
                 }else {
                    if (ed_name.getText().toString().length() < 2 || ed_name.getText().toString().length() > 10){
                        showToast("请输入2-10位中文");
                    }else {
                        if (!ed_mima.getText().toString().equals(ed_mimas.getText().toString())){
                           showToast("密码不一致");
                        } else if (ed_mima.getText().length() < 8) {
                            showToast("密码长度不得低于8位");
                        }else {
                            if (ed_name.getText().length() ==0){
                                showToast("请输入姓名");
                            }else {
                                // A number longer than 11 digits gets the error plus a cursor
                                // moved to its end. Only exactly 11 digits that
                                // RegularUtils.isMobileNum accepts are sent; anything else is
                                // refused.
                                if (ed_tle.getText().length() > 11){
                                    ed_tle.setSelection(ed_tle.getText().length());
                                    showToast("请输入正确的手机号");
                                }else {
                                    if (RegularUtils.isMobileNum(ed_tle.getText().toString()) && ed_tle.getText().length() == 11){
                                        modeUtils = new ModeUtils();
                                        parameters = new JSONObject();
                                        try {
                                            parameters.put("mobile",ed_tle.getText().toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // This activity is the listener, so the reply comes back
                                        // to onMessageResponseSuccess below.
                                        modeUtils.ajxaCallBack("user/uniqueVerify/noUser",parameters,Registers_Activity.this);
                                    }else {
                                        showToast("请输入正确的手机号");
                                    }
                                }
                            }
                        }


                    }
                }
               }
        });
    }

    /**
     * Matches only when every character lies in the CJK ideograph range U+4E00 to U+9FA5. The *
     * quantifier also lets an empty string match: a two-ideograph name gives true, Li gives false
     * and an empty string gives true.
     */
    public static boolean isChinese(String strName) {
        String strPattern = "^[\u4E00-\u9FA5]*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strName);
        return m.matches();
    }


    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void net4Login() {

    }

    @Override
    public void net4loginSuccess() {

    }

    @Override
    public void net4city(CityGson cityGson) {


    }

    @Override
    public void net4telSuccess() {
        // 请求成功
       Intent intent = new Intent(Registers_Activity.this,Register_activity.class);
             // The values are read from the fields when the reply arrives, so any edits made while
             // the check was in flight are what get passed on.
             intent.putExtra("tel",ed_tle.getText().toString());
             intent.putExtra("name",ed_name.getText().toString());
             intent.putExtra("mima",ed_mima.getText().toString());
        startActivity(intent);
    }

   @Override
    public void net4fail() {
       showToast("该手机号以注册");
    }

    @Override
    public void net4outlogin() {

    }

    @Override
    public void net4edSuccess() {

    }

    @Override
    public void onMessageResponseSuccess(String method, JSONObject data) {
        super.onMessageResponseSuccess(method, data);
        mGson = new Gson();
        switch (method){
            case "user/uniqueVerify/noUser":
                TelGson telGson = mGson.fromJson(data.toString(),TelGson.class);
                // valid is compared as the exact string true; any other value, including a
                // different letter case, is treated as a number that is already taken.
                if (telGson.getResult().getValid().equals("true")){
                    net4telSuccess();
                }else {
                    net4fail();
                }
                break;


        }

    }

}
