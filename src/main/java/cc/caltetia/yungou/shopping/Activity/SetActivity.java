/*
 * Settings screen that shows the installed app's version name, opens an about page or a web page
 * of frequently asked questions, and logs the user out. The logout button sends a "user/logout"
 * request through ModeUtils with this activity as the callback and shows a progress indicator.
 * When the success reply reaches onMessageResponseSuccess, local login state is cleared through
 * LoginUtils.exitLogin, and net4outlogin opens EcmobileMainActivity and finishes this screen. The
 * other LoginMDelegate callbacks are left empty, because this screen uses only the logout path.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginMDelegate;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginModel;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import org.json.JSONObject;

public class SetActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, LoginMDelegate {
    private NavigationBar navigationBar;
    private RelativeLayout rl_cjwt;
    private RelativeLayout rl_gywm;
    private Intent intent;
    private Button btn_one;
    private TextView tv_banben;
    private LoginModel loginModel;
    protected Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        iniview();
        inimode();
    }

    private void inimode() {
        loginModel = new LoginModel();

    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        rl_cjwt = (RelativeLayout) findViewById(R.id.rl_cjwt);
        btn_one = (Button) findViewById(R.id.btn_one);
        rl_gywm = (RelativeLayout) findViewById(R.id.rl_gywm);
        tv_banben = (TextView) findViewById(R.id.tv_banben);
        // The label is built once at creation. If the package lookup fails, getVersion returns a
        // fixed error text instead, so the label still gets a version part.
        tv_banben.setText("您当前的版本号" + getVersion());
        rl_gywm.setOnClickListener(this);
        rl_cjwt.setOnClickListener(this);
        btn_one.setOnClickListener(this);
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
            case R.id.rl_gywm:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_cjwt:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "常见问题");
                // WebActivity receives the page title under the key "title" and the address under
                // "weiuri", with the key names spelled exactly as here.
                intent.putExtra("weiuri", "http://www.mall.example/FAQ.html");
                startActivity(intent);
                break;
            case R.id.btn_one:
                ModeUtils modeUtils = new ModeUtils();
                JSONObject parameters = new JSONObject();
                // The logout request carries an empty JSON body. Its reply comes back to
                // onMessageResponseSuccess under the same "user/logout" method string, which the
                // switch there matches.
                modeUtils.ajxaCallBack("user/logout", parameters, this);
                showProgress(null);
                break;
        }
    }

    private String getVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo packinfo = null;
        try {
            // Flags 0 asks only for the basic PackageInfo of this app's own package. The
            // NameNotFoundException branch returns early, so packinfo is not null by the final
            // return.
            packinfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "版本号错误";
        }
        return packinfo.versionName;
    }

    @Override
    public void net4loginSuccess() {

    }

    @Override
    public void net4edSuccess() {

    }

    @Override
    public void net4telSuccess() {

    }

    @Override
    public void net4Login() {

    }

    @Override
    public void net4fail() {

    }

    @Override
    public void net4city(CityGson cityGson) {

    }

    @Override
    public void net4outlogin() {
        // Called directly from onMessageResponseSuccess after logout. Finishing here means the
        // back key from the main screen does not return to settings.
        Intent intent = new Intent(this, EcmobileMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onMessageResponseSuccess(String method, JSONObject json) {
        super.onMessageResponseSuccess(method, json);
        mGson = new Gson();
        // Only "user/logout" is handled; any other method gets only the superclass handling.
        // exitLogin runs before navigation, so the main screen starts with login state already
        // cleared.
        switch (method) {
            case "user/logout":
                LoginUtils.exitLogin();
                net4outlogin();
                break;

        }
    }

}
