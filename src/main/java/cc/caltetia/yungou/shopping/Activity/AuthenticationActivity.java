/*
 * Shows a form for identity and bank details, with sex chosen by tapping one of two rows. The
 * navigation bar's right action checks the ID number with IDCardValidate and the name length,
 * showing a toast on the first failure. If both pass, it posts the fields with the logged-in uid
 * to "user/setBasicDataCheck" through ModeUtils, passing this activity as the callback target. A
 * success reply for that URL reaches onMessageResponseSuccess, which calls net4cuccess, and that
 * closes the screen.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.VersionGson;
import cc.caltetia.yungou.shopping.Utils.IDCardValidate;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.madel.MainMader.User.UserDelegate;
import cc.caltetia.yungou.shopping.madel.MainMader.User.UserModel;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, UserDelegate {
    private LinearLayout ll_man, ll_woman;
    private EditText ed_yhkh, ed_khh;
    private NavigationBar navigationBar;
    private ImageView im_man, im_woman;
    /**
     * Starts as "02-1", the same code a tap on ll_man sets, so a form sent without any row tap
     * submits that value.
     */
    private String sex = "02-1";
    private EditText ed_shenfenzheng;
    private EditText ed_name;
    private UserModel userModel;
    protected Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        iniview();
        inimode();
    }

    private void inimode() {
        userModel = new UserModel();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        ll_man = (LinearLayout) findViewById(R.id.ll_man);
        ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
        ed_yhkh = (EditText) findViewById(R.id.ed_yhkh);
        ed_khh = (EditText) findViewById(R.id.ed_khh);
        im_man = (ImageView) findViewById(R.id.im_man);
        im_woman = (ImageView) findViewById(R.id.im_woman);
        ed_shenfenzheng = (EditText) findViewById(R.id.ed_shenfenzheng);
        ed_name = (EditText) findViewById(R.id.ed_name);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row tap puts pic_yixuan on the tapped row's image and pic_xuan on the other, then
        // sets the sex code sent on submit.
        switch (view.getId()) {
            case R.id.ll_man:
                im_man.setImageResource(R.mipmap.pic_yixuan);
                im_woman.setImageResource(R.mipmap.pic_xuan);
                sex = "02-1";
                break;
            case R.id.ll_woman:
                im_man.setImageResource(R.mipmap.pic_xuan);
                im_woman.setImageResource(R.mipmap.pic_yixuan);
                sex = "02-2";
                break;
        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {
        String shenfen = ed_shenfenzheng.getText().toString();
        String name = ed_name.getText().toString();
        String khh = ed_khh.getText().toString();
        String yhkh = ed_yhkh.getText().toString();
        // The ID passes only when validate_effective returns the lowercased input unchanged; any
        // other return value is treated as the error text and shown as the toast.
        if (!shenfen.toLowerCase().equals(IDCardValidate.validate_effective(shenfen.toLowerCase()))) {
            showToast(IDCardValidate.validate_effective(shenfen.toLowerCase()));
        } else if (name.equals("")) {
            showToast("请填写姓名");
        } else if (name.length() < 2 || name.length() > 6) {
            showToast("请填写2-6位姓名");
        } else {
            ModeUtils modeUtils = new ModeUtils();
            final JSONObject parameters = new JSONObject();
            try {
                parameters.put("uid", LoginUtils.getUID());
                parameters.put("name", name);
                parameters.put("identitycode", shenfen);
                parameters.put("sex", sex);
                parameters.put("bankcard", yhkh);
                parameters.put("openingbank", khh);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply arrives in onMessageResponseSuccess, keyed by this same URL string.
            modeUtils.ajxaCallBack("user/setBasicDataCheck", parameters, this);
        }
    }

    @Override
    public void net4mainuccess(VersionGson vGson) {

    }

    @Override
    public void net4cuccess() {
        finish();
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        // Only the submit URL is handled; replies for any other URL get just the base class
        // handling.
        switch (url) {
            case "user/setBasicDataCheck":
                net4cuccess();
                break;
        }
    }
}
