/*
 * Lets the user pick one of five upgrade tiers and submit it with a validation code, either for
 * their own number or for another number they type in. onCreate sets up the views and asks for the
 * user's own tier config. Every request goes through ModeUtils.ajxaCallBack with this activity as
 * the callback, and onMessageResponseSuccess routes each reply by its method string. A config
 * reply fills in the prices and enables or greys the five tier images; tier clicks then set type
 * and repaint the images, and submitting reads the chosen tier's key from upConfig at index
 * type-1. The handlers share the fields an_type, type, upConfig, modeUtils and parameters, and
 * typing another number starts a nickname lookup that leads into that number's config request.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.LmnmeGson;
import cc.caltetia.yungou.shopping.Gson.TYGson;
import cc.caltetia.yungou.shopping.Gson.UpConfig;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.TimeCountDownUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VIPActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    private NavigationBar navigationBar;
    /**
     * Scratch drawables that each handler reassigns, so which image they hold depends on the
     * branch that last ran.
     */
    private Drawable btnDrawable;
    private Drawable btnDrawables;
    /**
     * 0 means no tier has been picked yet, and submit refuses it; a tier click sets 1 to 5, and
     * the list index used later is type-1, so 0 to 4.
     */
    private int type = 0;// 定义选了那个级别
    /**
     * true means own-number mode and false means other-number mode; it decides which code-send and
     * check endpoints are called, and the tv_brkt click toggles it.
     */
    private boolean an_type = true;
    protected Gson mGson;
    /**
     * Null until the first config reply arrives, then replaced by each later one, so the tier key
     * read at submit comes from whichever config came in last.
     */
    private UpConfig upConfig;
    private ModeUtils modeUtils;
    /**
     * Replaced with a new object before each request, so parameters from one request never carry
     * into the next.
     */
    private JSONObject parameters;
    private EditText ed_wtel;
    private EditText ed_code;

    private ImageView im_v1, im_v2, im_v3, im_v4, im_v5;
    private Resources resources;
    private LinearLayout ll_v1, ll_v2, ll_v3, ll_v4, ll_v5;
    private TextView tv_ytel;
    private TextView tv_wtel;

    private TextView tv_brkt;
    private TextView tv_kctel;

    private LinearLayout ll_ytel;
    private LinearLayout ll_wtel;

    private Button btn_one;

    private TextView tv_v1money, tv_v2money, tv_v3money, tv_v4money, tv_v5money;
    private TextView txt_get_code;
    /**
     * Drives the get-code label's countdown after a code is requested.
     */
    private TimeCountDownUtils timeCountDownUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before iniview's findViewById calls, and the views must exist
        // before inimode, because the config reply writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        iniview();
        inimode();
    }

    /**
     * Requests the own-user tier config with an empty body; the tv_brkt handler calls this again
     * when switching back to own mode.
     */
    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("alliance/joinConfig", parameters, this);
    }

    /**
     * Binds every view, routes the clicks of the tier rows, tier images, submit button, mode link
     * and get-code label to onClick, and fills in the own mobile number.
     */
    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        txt_get_code = (TextView) findViewById(R.id.txt_get_code);

        im_v1 = (ImageView) findViewById(R.id.im_v1);
        im_v2 = (ImageView) findViewById(R.id.im_v2);
        im_v3 = (ImageView) findViewById(R.id.im_v3);
        im_v4 = (ImageView) findViewById(R.id.im_v4);
        im_v5 = (ImageView) findViewById(R.id.im_v5);
        tv_ytel = (TextView) findViewById(R.id.tv_ytel);

        tv_brkt = (TextView) findViewById(R.id.tv_brkt);
        ll_ytel = (LinearLayout) findViewById(R.id.ll_ytel);
        ll_wtel = (LinearLayout) findViewById(R.id.ll_wtel);
        tv_kctel = (TextView) findViewById(R.id.tv_kctel);

        tv_v1money = (TextView) findViewById(R.id.tv_v1money);
        tv_v2money = (TextView) findViewById(R.id.tv_v2money);
        tv_v3money = (TextView) findViewById(R.id.tv_v3money);
        tv_v4money = (TextView) findViewById(R.id.tv_v4money);
        tv_v5money = (TextView) findViewById(R.id.tv_v5money);

        tv_wtel = (TextView) findViewById(R.id.tv_wtel);
        ed_code = (EditText) findViewById(R.id.ed_code);
        btn_one = (Button) findViewById(R.id.btn_one);

        ed_wtel = (EditText) findViewById(R.id.ed_wtel);
        // The watcher starts the nickname lookup for the other number as it is typed.
        ed_wtel.addTextChangedListener(watcher);

        ll_v1 = (LinearLayout) findViewById(R.id.ll_v1);
        ll_v2 = (LinearLayout) findViewById(R.id.ll_v2);
        ll_v3 = (LinearLayout) findViewById(R.id.ll_v3);
        ll_v4 = (LinearLayout) findViewById(R.id.ll_v4);
        ll_v5 = (LinearLayout) findViewById(R.id.ll_v5);
        // Underlines the mode-switch text so it reads as a link.
        tv_brkt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


        ll_v1.setOnClickListener(this);
        ll_v2.setOnClickListener(this);
        ll_v3.setOnClickListener(this);
        ll_v4.setOnClickListener(this);
        ll_v5.setOnClickListener(this);

        btn_one.setOnClickListener(this);
        tv_brkt.setOnClickListener(this);
        im_v1.setOnClickListener(this);
        im_v2.setOnClickListener(this);
        im_v3.setOnClickListener(this);
        im_v4.setOnClickListener(this);
        im_v5.setOnClickListener(this);
        txt_get_code.setOnClickListener(this);
        // 60000 ms total with 1000 ms ticks, so 60 ticks on txt_get_code.
        timeCountDownUtils = new TimeCountDownUtils(60000L, 1000L, txt_get_code);

        // Both views show the logged-in mobile: tv_kctel with a prefix for other-number mode,
        // tv_ytel as the own number row.
        tv_kctel.setText("扣除账户：" + LoginUtils.getMobile());
        tv_ytel.setText(LoginUtils.getMobile());
    }

    /**
     * Only onTextChanged does anything; the before and after hooks are empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires once the text is longer than 10 characters. Typing the 11th digit sends one
            // lookup, every later edit while still above 10 sends another, and deleting back to 10
            // sends nothing.
            if (ed_wtel.getText().toString().length() > 10) {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("mobile", ed_wtel.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("account/getNickname", parameters, VIPActivity.this);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onMessageResponseSuccess(String method, JSONObject response) {
        super.onMessageResponseSuccess(method, response);
        mGson = new Gson();
        KLog.e("tag", method);
        switch (method) {
            case "alliance/joinCheck":
                TYGson tyGson = mGson.fromJson(response.toString(), TYGson.class);
                // Only code "0" counts as success here; any other code leaves the screen open.
                if (tyGson.getCode().equals("0")) {
                    // Stores the key of the tier at index type-1, the same index the submit used.
                    LoginUtils.setClasstype(upConfig.getResult().getUpgradeTypeList().get(type-1).getKey());
                    showToast("开通成功");
                    finish();
                }

                break;
            case "account/getNickname":
                LmnmeGson lmnmeGson = mGson.fromJson(response.toString(), LmnmeGson.class);

                // After showing the nickname, the lookup goes on to fetch the tier config for that
                // same typed number, so the tiers shown follow the other user.
                tv_wtel.setText(lmnmeGson.getResult().getNickname());

                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("mobile", ed_wtel.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("alliance/forOtherJoinConfig", parameters, this);
                // The progress indicator is shown after the forOtherJoinConfig request has been
                // sent.
                showProgress(null);
                break;
            // Either config can arrive several times: the other user's after each nickname lookup,
            // the own one after each switch back. Each tier is therefore set both ways, so a tier
            // disabled for one number is enabled again for the next.
            case "alliance/joinConfig":
            case "alliance/forOtherJoinConfig":
                resources = getResources();
                // pic_bkx is the greyed image for unavailable tiers and pic_an the normal one;
                // they sit in btnDrawable and btnDrawables for the five checks below.
                btnDrawable = resources.getDrawable(R.mipmap.pic_bkx);
                btnDrawables = resources.getDrawable(R.mipmap.pic_an);
                // The list is read at indices 0 to 4 for im_v1 to im_v5, so it must hold at least
                // five entries. Each price is shown with a "￥" prefix, and an abled value of
                // "01-0" disables the image and greys it.
                upConfig = mGson.fromJson(response.toString(), UpConfig.class);
                //对级别数据进行判断
                tv_v1money.setText("￥" + upConfig.getResult().getUpgradeTypeList().get(0).getPrice());
                if (upConfig.getResult().getUpgradeTypeList().get(0).getAbled().equals("01-0")) {
                    im_v1.setEnabled(false);
                    im_v1.setBackgroundDrawable(btnDrawable);
                } else {
                    im_v1.setBackgroundDrawable(btnDrawables);
                    im_v1.setEnabled(true);
                }
                tv_v2money.setText("￥" + upConfig.getResult().getUpgradeTypeList().get(1).getPrice());
                if (upConfig.getResult().getUpgradeTypeList().get(1).getAbled().equals("01-0")) {
                    im_v2.setEnabled(false);
                    im_v2.setBackgroundDrawable(btnDrawable);
                } else {
                    im_v2.setBackgroundDrawable(btnDrawables);
                    im_v2.setEnabled(true);
                }
                tv_v3money.setText("￥" + upConfig.getResult().getUpgradeTypeList().get(2).getPrice());
                if (upConfig.getResult().getUpgradeTypeList().get(2).getAbled().equals("01-0")) {
                    im_v3.setEnabled(false);
                    im_v3.setBackgroundDrawable(btnDrawable);
                } else {
                    im_v3.setBackgroundDrawable(btnDrawables);
                    im_v3.setEnabled(true);
                }
                tv_v4money.setText("￥" + upConfig.getResult().getUpgradeTypeList().get(3).getPrice());
                if (upConfig.getResult().getUpgradeTypeList().get(3).getAbled().equals("01-0")) {
                    im_v4.setEnabled(false);
                    im_v4.setBackgroundDrawable(btnDrawable);
                } else {
                    im_v4.setBackgroundDrawable(btnDrawables);
                    im_v4.setEnabled(true);
                }
                tv_v5money.setText("￥" + upConfig.getResult().getUpgradeTypeList().get(4).getPrice());
                if (upConfig.getResult().getUpgradeTypeList().get(4).getAbled().equals("01-0")) {
                    im_v5.setEnabled(false);
                    im_v5.setBackgroundDrawable(btnDrawable);
                } else {
                    im_v5.setBackgroundDrawable(btnDrawables);
                    im_v5.setEnabled(true);
                }

                break;
            case "alliance/forOtherJoinCheck":
                // This success branch does no code check on the reply body; any reply that reaches
                // it shows the toast and closes the screen.
                showToast("开通成功");
                finish();
                break;
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_one:

                // The checks run in order: a tier must be picked, then the code must be non-empty,
                // and only then is a request built for the current mode.
                if (type == 0) {
                    showToast("请选择升级等级");
                } else {
                    if (ed_code.getText().toString().equals("")) {
                        showToast("请填写验证码");
                    } else {
                        if (an_type) {
                            // Own mode identifies the account by uid and sends the chosen tier's
                            // key and the typed code.
                            modeUtils = new ModeUtils();
                            parameters = new JSONObject();
                            try {
                                parameters.put("uid", LoginUtils.getUID());
                                parameters.put("classtype", upConfig.getResult().getUpgradeTypeList().get(type-1).getKey());
                                parameters.put("validateCode", ed_code.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            modeUtils.ajxaCallBack("alliance/joinCheck", parameters, this);
                        } else {
                            // Other-number mode identifies the account by the typed mobile instead
                            // of a uid, with the same key and code fields.
                            modeUtils = new ModeUtils();
                            parameters = new JSONObject();
                            try {
                                parameters.put("mobile", ed_wtel.getText().toString());
                                parameters.put("classtype", upConfig.getResult().getUpgradeTypeList().get(type-1).getKey());
                                parameters.put("validateCode", ed_code.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            modeUtils.ajxaCallBack("alliance/forOtherJoinCheck", parameters, this);

                        }


                    }
                }
                break;
            case R.id.im_v1:
            case R.id.ll_v1:
                if (!im_v1.isEnabled() || upConfig == null) break;// a greyed tier cannot be picked through its row either, nor any tier before they arrive
                // Tier 1 is painted with pic_hong as selected, and tiers 2 to 5 all get pic_an
                // whatever their abled value.
                type = 1;
                resources = getResources();
                btnDrawable = resources.getDrawable(R.mipmap.pic_hong);
                im_v1.setBackgroundDrawable(btnDrawable);
                btnDrawable = resources.getDrawable(R.mipmap.pic_an);
                im_v2.setBackgroundDrawable(btnDrawable);
                im_v3.setBackgroundDrawable(btnDrawable);
                im_v4.setBackgroundDrawable(btnDrawable);
                im_v5.setBackgroundDrawable(btnDrawable);
                break;
            // From tier 2 upward, lower tiers keep the greyed image if their abled value is
            // "01-0", so selecting a higher tier does not make an unavailable lower one look
            // available. These cases read upConfig, so no tier is picked before a config response
            // has arrived.
            case R.id.im_v2:
            case R.id.ll_v2:
                if (!im_v2.isEnabled() || upConfig == null) break;
                type = 2;
                resources = getResources();

                // btnDrawables holds pic_bkx from here, so the "01-0" branch below paints im_v1
                // grey, while btnDrawable still holds pic_an for the other branch.
                btnDrawables = resources.getDrawable(R.mipmap.pic_bkx);
                //对级别数据进行判断
                btnDrawable = resources.getDrawable(R.mipmap.pic_hong);
                im_v2.setBackgroundDrawable(btnDrawable);
                btnDrawable = resources.getDrawable(R.mipmap.pic_an);
                im_v3.setBackgroundDrawable(btnDrawable);
                im_v4.setBackgroundDrawable(btnDrawable);
                im_v5.setBackgroundDrawable(btnDrawable);
                if (upConfig.getResult().getUpgradeTypeList().get(0).getAbled().equals("01-0")) {
                    btnDrawable = resources.getDrawable(R.mipmap.pic_bkx);
                    im_v1.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v1.setBackgroundDrawable(btnDrawable);

                }
                break;
            case R.id.im_v3:
            case R.id.ll_v3:
                if (!im_v3.isEnabled() || upConfig == null) break;
                // Example for type 3: indices 0 and 1 are checked against "01-0", im_v3 gets
                // pic_hong, and im_v4 and im_v5 get pic_an.
                type = 3;
                resources = getResources();

                btnDrawables = resources.getDrawable(R.mipmap.pic_bkx);
                btnDrawable = resources.getDrawable(R.mipmap.pic_hong);
                im_v3.setBackgroundDrawable(btnDrawable);
                btnDrawable = resources.getDrawable(R.mipmap.pic_an);
                if (upConfig.getResult().getUpgradeTypeList().get(0).getAbled().equals("01-0")) {
                    im_v1.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v1.setBackgroundDrawable(btnDrawable);
                }
                if (upConfig.getResult().getUpgradeTypeList().get(1).getAbled().equals("01-0")) {
                    im_v2.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v2.setBackgroundDrawable(btnDrawable);
                }
                im_v4.setBackgroundDrawable(btnDrawable);
                im_v5.setBackgroundDrawable(btnDrawable);
                break;
            case R.id.im_v4:
            case R.id.ll_v4:
                if (!im_v4.isEnabled() || upConfig == null) break;
                // Checks indices 0 to 2 for the lower tiers and paints only im_v5 above it.
                type = 4;
                resources = getResources();
                btnDrawable = resources.getDrawable(R.mipmap.pic_hong);
                btnDrawables = resources.getDrawable(R.mipmap.pic_bkx);
                im_v4.setBackgroundDrawable(btnDrawable);
                btnDrawable = resources.getDrawable(R.mipmap.pic_an);
                if (upConfig.getResult().getUpgradeTypeList().get(0).getAbled().equals("01-0")) {
                    im_v1.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v1.setBackgroundDrawable(btnDrawable);
                }

                if (upConfig.getResult().getUpgradeTypeList().get(1).getAbled().equals("01-0")) {
                    im_v2.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v2.setBackgroundDrawable(btnDrawable);
                }
                if (upConfig.getResult().getUpgradeTypeList().get(2).getAbled().equals("01-0")) {
                    im_v3.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v3.setBackgroundDrawable(btnDrawable);
                }


                im_v5.setBackgroundDrawable(btnDrawable);
                break;
            case R.id.im_v5:
            case R.id.ll_v5:
                if (!im_v5.isEnabled() || upConfig == null) break;
                // As the highest tier, every lower tier from index 0 to 3 is checked and painted
                // grey or normal.
                type = 5;
                btnDrawables = resources.getDrawable(R.mipmap.pic_bkx);
                resources = getResources();
                btnDrawable = resources.getDrawable(R.mipmap.pic_hong);
                im_v5.setBackgroundDrawable(btnDrawable);
                btnDrawable = resources.getDrawable(R.mipmap.pic_an);
                if (upConfig.getResult().getUpgradeTypeList().get(0).getAbled().equals("01-0")) {
                    im_v1.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v1.setBackgroundDrawable(btnDrawable);
                }

                if (upConfig.getResult().getUpgradeTypeList().get(1).getAbled().equals("01-0")) {
                    im_v2.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v2.setBackgroundDrawable(btnDrawable);
                }
                if (upConfig.getResult().getUpgradeTypeList().get(2).getAbled().equals("01-0")) {
                    im_v3.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v3.setBackgroundDrawable(btnDrawable);
                }
                if (upConfig.getResult().getUpgradeTypeList().get(3).getAbled().equals("01-0")) {
                    im_v4.setBackgroundDrawable(btnDrawables);
                } else {
                    im_v4.setBackgroundDrawable(btnDrawable);
                }
                break;
            case R.id.tv_brkt:

                // Switching mode shows either the own-number row or the other-number row and
                // changes the link text to the opposite action; switching back asks the own tiers
                // again. The tier selection and typed code are kept.
                if (an_type) {
                    an_type = false;
                    tv_brkt.setText("自己升级");
                    // Other-number mode shows the deduction-account line and the typed-number row.
                    // No config is requested here; it arrives after the typed number triggers the
                    // nickname lookup.
                    tv_kctel.setVisibility(View.VISIBLE);
                    ll_ytel.setVisibility(View.GONE);
                    ll_wtel.setVisibility(View.VISIBLE);

                } else {
                    an_type = true;
                    tv_brkt.setText("帮他人开通");
                    tv_kctel.setVisibility(View.GONE);
                    ll_ytel.setVisibility(View.VISIBLE);
                    ll_wtel.setVisibility(View.GONE);
                    // Requests the own config again, because the other number's config may have
                    // replaced upConfig and changed which tiers are enabled.
                    inimode();
                }
                break;
            case R.id.txt_get_code:
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                String mode = "";
                // Own mode always sends; other-number mode needs exactly 11 characters. For
                // example, 10 typed digits only show the toast, and no countdown starts.
                if (an_type || ed_wtel.getText().length() == 11) {

                    if (an_type) {
                        mode = LoginUtils.getMobile();
                    } else {
                        mode = ed_wtel.getText().toString();
                    }

                    try {
                        parameters.put("mobile",mode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (an_type) {
                        // Own and other-number requests go to different validate-code endpoints,
                        // both with the same mobile field.
                        modeUtils.ajxaCallBack("validateCode/sendValidateCode/allianceJoin", parameters, this);
                    } else {
                        modeUtils.ajxaCallBack("validateCode/sendValidateCode/allianceJoinForOther", parameters, this);
                    }
                    // The countdown starts as soon as the request is sent, without waiting for its
                    // reply.
                    timeCountDownUtils.start();
                } else {
                    showToast("请输入正确的手机号");
                }

                break;
        }
    }

    @Override
    public void navigationLeft() {
        // The navigation bar's left action closes the screen; the right action does nothing.
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
