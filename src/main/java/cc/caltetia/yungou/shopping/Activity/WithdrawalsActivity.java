/*
 * Lets the user request a withdrawal of their account balance. On create and on every resume it
 * requests the withdrawal config. The parsed reply fills the fee, balance, name and saved bank
 * fields, and it is kept in txGson, which the two method options read before either can be picked.
 * The user picks a method, which sets type, requests a verification code for the logged-in mobile,
 * and submits. onClick checks the fields and posts them with that method's withdrawaltype. A
 * success reply to the submit closes the screen.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.TXGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.TimeCountDownUtils;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    private ModeUtils modeUtils;
    /**
     * Request body shared by several calls: the submit branch adds keys to whichever object this
     * holds, and the code request replaces it with a new object.
     */
    private JSONObject parameters;
    protected Gson mGson;
    private NavigationBar navigationBar;
    private TextView txt_get_code;
    private TextView tv_wx;
    private TextView tv_yhk;
    private LinearLayout ll_yhkh;
    private LinearLayout ll_khh;
    private TextView tv_qbtx;
    private TextView ed_txje;
    private TextView ed_yhkh;
    private TextView ed_khh;
    private TextView ed_bz;
    private TextView ed_yzm;
    private Button btn_one;
    private IntentFilter smsFilter;
    private String smsCode;
    /**
     * Selected withdrawal method: 0 until one is chosen, 1 after a tv_wx pick, 2 after a tv_yhk
     * pick; submit is refused while it is 0.
     */
    private int type = 0;
    /**
     * Null until the first config reply arrives; the method pickers skip their work while it is
     * null.
     */
    private TXGson txGson;
    private TextView tv_sxf;
    private TextView tv_ktje;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        iniview();
        inimode();
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("account/applyWithdrawalConfig", parameters, this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        modeUtils.ajxaCallBack("account/applyWithdrawalConfig", parameters, this);

    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        txt_get_code = (TextView) findViewById(R.id.txt_get_code);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        tv_yhk = (TextView) findViewById(R.id.tv_yhk);
        ll_yhkh = (LinearLayout) findViewById(R.id.ll_yhkh);
        ll_khh = (LinearLayout) findViewById(R.id.ll_khh);
        tv_qbtx = (TextView) findViewById(R.id.tv_qbtx);
        ed_txje = (TextView) findViewById(R.id.ed_txje);
        ed_yhkh = (TextView) findViewById(R.id.ed_thkh);
        ed_khh = (TextView) findViewById(R.id.ed_khh);
        ed_bz = (TextView) findViewById(R.id.ed_bz);
        ed_yzm = (TextView) findViewById(R.id.ed_yzm);
        btn_one = (Button) findViewById(R.id.btn_one);
        tv_sxf = (TextView) findViewById(R.id.tv_sxf);
        tv_ktje = (TextView) findViewById(R.id.tv_ktje);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_one.setOnClickListener(this);
        tv_qbtx.setOnClickListener(this);
        tv_wx.setOnClickListener(this);
        tv_yhk.setOnClickListener(this);
        txt_get_code.setOnClickListener(this);
        // Built once with txt_get_code so each code request in onClick can restart the same
        // counter.
        timeCountDownUtils = new TimeCountDownUtils(60000, 1000, txt_get_code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_one:
                // Submit checks run in the order amount, code, method, then (for type 2 only) card
                // number and bank; the first empty one shows a toast and stops.
                String txje = ed_txje.getText().toString();
                String yhkh = ed_yhkh.getText().toString();
                String khh = ed_khh.getText().toString();
                String bz = ed_bz.getText().toString();
                String yzm = ed_yzm.getText().toString();
                if (txje.equals("")) {
                    showToast("请填写提现金额");
                    return;
                }
                if (yzm.equals("")) {
                    showToast("请填写验证码");
                    return;
                }
                if (type == 0) {
                    showToast("请选择体现方式");
                    return;
                } else if (type == 1) {
                    // Method 1 sends withdrawaltype "04-1" without card or bank fields.
                    try {
                        parameters.put("useruid", LoginUtils.getUID());
                        parameters.put("applymoney", txje);
                        parameters.put("applyremark", bz);
                        parameters.put("withdrawaltype", "04-1");
                        parameters.put("validateCode", yzm);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("account/applyWithdrawalCheck", parameters, this);
                } else {
                    if (yhkh.equals("")) {
                        showToast("请填写银行卡号");
                        return;
                    }
                    if (khh.equals("")) {
                        showToast("请填写开户行");
                        return;
                    }
                    // Method 2 adds bankcard and openingbank and sends withdrawaltype "04-3".
                    try {
                        parameters.put("useruid", LoginUtils.getUID());
                        parameters.put("applymoney", txje);
                        parameters.put("applyremark", bz);
                        parameters.put("withdrawaltype", "04-3");
                        parameters.put("validateCode", yzm);
                        parameters.put("bankcard", yhkh);
                        parameters.put("openingbank", khh);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("account/applyWithdrawalCheck", parameters, this);
                }
                break;
            case R.id.tv_qbtx:
                // Fills the amount field with the available balance exactly as tv_ktje currently
                // shows it; before any config reply arrives, that is whatever text the layout
                // gives it.
                ed_txje.setText(tv_ktje.getText().toString());
                break;
            case R.id.tv_wx:
                // Tapping the method already picked does nothing, and so does a tap before a config
                // response has been parsed into txGson. A getByWeiXin value of "01-0" shows a
                // toast and leaves type unchanged.
                if (type != 1 && txGson != null) {
                    if (txGson.getResult().getByWeiXin().equals("01-0")) {
                        showToast("未绑定微信");
                        return;
                    }
                    type = 1;
                    // Hides the card and bank rows, which only method 2 uses.
                    ll_khh.setVisibility(View.GONE);
                    ll_yhkh.setVisibility(View.GONE);
                    // The icon needs explicit bounds because setCompoundDrawables, unlike
                    // setCompoundDrawablesWithIntrinsicBounds, draws a drawable at its current
                    // bounds, which are empty until set.
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.pic_lanquan);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv_wx.setCompoundDrawables(drawableLeft, null, null, null);
                    Drawable drawableLefts = getResources().getDrawable(R.mipmap.pic_baiquan);
                    drawableLefts.setBounds(0, 0, drawableLefts.getMinimumWidth(), drawableLefts.getMinimumHeight());
                    tv_yhk.setCompoundDrawables(drawableLefts, null, null, null);
                }
                break;
            case R.id.tv_yhk:
                if (type != 2 && txGson != null) {
                    // A getByBank value of "01-0" opens the dialog that offers
                    // AuthenticationActivity instead of selecting this method.
                    if (txGson.getResult().getByBank().equals("01-0")) {
                        NormalDialogStyleOne(1, "请先完成实名认证，在做此操作", "提示");
                        return;
                    }
                    type = 2;
                    // Bank mode shows the card and bank rows and swaps the left icons so tv_yhk
                    // gets pic_lanquan and tv_wx gets pic_baiquan, mirroring the tv_wx branch.
                    ll_khh.setVisibility(View.VISIBLE);
                    ll_yhkh.setVisibility(View.VISIBLE);
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.pic_lanquan);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tv_yhk.setCompoundDrawables(drawableLeft, null, null, null);
                    Drawable drawableLefts = getResources().getDrawable(R.mipmap.pic_baiquan);
                    drawableLefts.setBounds(0, 0, drawableLefts.getMinimumWidth(), drawableLefts.getMinimumHeight());
                    tv_wx.setCompoundDrawables(drawableLefts, null, null, null);
                }
                break;
            case R.id.txt_get_code:
                // Replaces modeUtils and parameters, so a later submit adds its keys to this
                // object, which already holds mobile.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                // tel keeps its previous value when getMobile returns an empty string.
                if (!LoginUtils.getMobile().equals("")) {
                    tel = LoginUtils.getMobile();
                }
                try {
                    parameters.put("mobile", tel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("validateCode/sendValidateCode/applyWithdrawal", parameters, this);
                // The countdown starts as soon as the request is sent, without waiting for a
                // reply.
                timeCountDownUtils.start();
                break;
        }
    }

    /**
     * The first button only dismisses; the second opens AuthenticationActivity, then dismisses.
     */
    private void NormalDialogStyleOne(int message, String title, String content) {
        // The title slot gets the title argument and the body gets the content argument; the one
        // call passes the notice text as title and a short label as content.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(content)
                .title(title).show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent(WithdrawalsActivity.this, AuthenticationActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
        );

    }


    private TimeCountDownUtils timeCountDownUtils;
    private TextView tv_name;
    private String tel;

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        // Dispatches on the endpoint string, matching the paths this class passes to ajxaCallBack.
        mGson = new Gson();
        switch (url) {
            case "account/applyWithdrawalConfig":
                // Keeping the parsed config in txGson is what enables the tv_wx and tv_yhk
                // pickers.
                txGson = mGson.fromJson(data.toString(), TXGson.class);
                // The commission value is placed before a percent sign, so a value of 5 shows as
                // text ending in "5%".
                tv_sxf.setText("每笔扣除手续费" + txGson.getResult().getCommissionPercentage() + "%");
                // Appending an empty string makes the argument a String, so a numeric balance is
                // shown as text rather than going to the setText overload that takes a resource
                // id.
                tv_ktje.setText(txGson.getResult().getAccountbalance() + "");
                tv_name.setText(txGson.getResult().getName());
                ed_yhkh.setText(txGson.getResult().getBankcard());
                ed_khh.setText(txGson.getResult().getOpeningbank());
                // The server message is shown only when it is non-empty.
                if (!txGson.getResult().getMessage().equals(""))
                    showToast(txGson.getResult().getMessage());
                break;
            case "account/applyWithdrawalCheck":
                showToast("提現成功");
                // Closing here returns to the previous screen once the submit reply reports
                // success.
                finish();
                break;
            case "validateCode/sendValidateCode/applyWithdrawal":
                // A code-send reply needs no action; the countdown already runs from onClick.
                break;

        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {
        // The right button opens TXActivity without passing any extras.
        Intent intent = new Intent(this, TXActivity.class);
        startActivity(intent);
    }
}
