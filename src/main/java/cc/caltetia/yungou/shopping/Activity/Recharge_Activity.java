/*
 * Lets the user top up an account balance by showing the current balance, choosing a payment
 * channel, and taking either a preset amount or a typed one, then running a chain of server calls.
 * Every request goes through ModeUtils.ajxaCallBack with this activity as the listener. Each reply
 * comes back to onMessageResponseSuccess keyed by its request path, and that path decides the next
 * step. The chain is: load the balance on create, then the recharge order check, then either the
 * WeChat pay-data request (after which the balance is reloaded) or the Alipay pay-data request,
 * which hands a signed order string to ALiPayActivity. The fields type, money and moneys carry the
 * user's choices from the click handlers to the order request.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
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
import cc.caltetia.yungou.shopping.Gson.AccGson;
import cc.caltetia.yungou.shopping.Gson.PAYINFO;
import cc.caltetia.yungou.shopping.Gson.PAYxdGson;
import cc.caltetia.yungou.shopping.Gson.ZFBPAY;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class Recharge_Activity extends BaseActivity implements View.OnClickListener,NavigationBar.NavigationBarListener{

    protected Gson mGson;

   private NavigationBar navigationBar;//导航栏

    private LinearLayout ll_wx,ll_zfb;//微信，阿里支付widget

    private ImageView im_wx,im_zfb;//微信，阿里选中标记widget

    private TextView tv_yue;//余额

    private TextView tv_ten,tv_fifty,tv_Onehundred,tv_Twohundred,tv_Fivehundred;//5个金额点击widget

    private Button btn_one;//确认充值

    private EditText ed_codes;//输入金额栏

    /**
     * Replaced by a new instance before most requests; the WeChat pay-data reply reuses whichever
     * instance sent the request before it.
     */
    private ModeUtils modeUtils;//请求

    /**
     * Holds the body of the latest request; after an order check it holds only the orderid, and
     * that same object is sent again with the balance reload that follows a WeChat pay-data reply.
     */
    private JSONObject parameters;//请求参数封装

   private AccGson accuntGson;//账户余额

    private PAYINFO payInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        iniview();//初始视觉widget
        // Runs after iniview because the balance reply writes into tv_yue, which must already be
        // looked up.
        inimode();//初始请求
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The balance request is sent with an empty body; its reply is handled in the
        // account/accountInformationByJson case below.
        modeUtils.ajxaCallBack("account/accountInformationByJson",parameters,this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        ll_wx = (LinearLayout)findViewById(R.id.ll_wx);
        ll_zfb = (LinearLayout)findViewById(R.id.ll_zfb);
        im_wx = (ImageView)findViewById(R.id.im_wx);
        im_zfb = (ImageView)findViewById(R.id.im_zfb);
        tv_yue = (TextView)findViewById(R.id.tv_yue);
        tv_ten = (TextView)findViewById(R.id.tv_ten);
        tv_fifty = (TextView)findViewById(R.id.tv_fifty);
        btn_one = (Button)findViewById(R.id.btn_one);
        tv_Onehundred = (TextView)findViewById(R.id.tv_Onehundred);
        tv_Twohundred = (TextView)findViewById(R.id.tv_Twohundred);
        tv_Fivehundred = (TextView)findViewById(R.id.tv_Fivehundred);
        ed_codes = (EditText)findViewById(R.id.ed_codes);


        btn_one.setOnClickListener(this);
        // The watcher only logs, so typing does not change money. A preset picked earlier stays in
        // force until the box is clicked or gains focus.
        ed_codes.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                KLog.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                KLog.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                KLog.e("输入结束执行该方法", "输入结束");
            }

        });
        tv_fifty.setOnClickListener(this);
        tv_Onehundred.setOnClickListener(this);
        tv_Twohundred.setOnClickListener(this);
        tv_Fivehundred.setOnClickListener(this);
        // Tapping the input box clears any preset, so the typed amount is used. The first tap on
        // the unfocused box only focuses it, so gaining focus counts as that tap.
        ed_codes.setOnClickListener(this);
        ed_codes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Routes to the R.id.ed_codes branch of onClick, which clears the preset
                    // amount.
                    onClick(v);
                }
            }
        });
        ll_wx.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        tv_ten.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Channel rows set type and swap the checkmarks, preset boxes set money and highlight only
        // themselves, the input box resets money to 0, and the confirm button validates the amount
        // and starts the order request.
        switch (v.getId()){
            case R.id.ll_zfb://点击支付宝
                im_wx.setImageResource(R.mipmap.pic_quan);
                im_zfb.setImageResource(R.mipmap.pic_gou);
                // 2 selects Alipay; at confirm time it picks payment type 04-2.
                type = 2;
                break;
            case R.id.ll_wx://点击微信
                im_wx.setImageResource(R.mipmap.pic_gou);
                im_zfb.setImageResource(R.mipmap.pic_quan);
                // 1 selects WeChat; at confirm time it picks payment type 04-1.
                type = 1;
                break;
            case R.id.btn_one:
             // type stays 0 until a channel row has been tapped, so confirming before that only
             // shows a prompt.
             switch (type){
                    case 0://请选择支付方式
                        showToast("请选择支付方式");
                        break;
                    case 1:
                        //网络请求去服务器对接>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                        moneys = money;
                            // money 0.0 means no preset is selected, so the typed text is parsed
                            // instead. Empty or non-numeric text throws NumberFormatException and
                            // becomes 0.0.
                            if (money == 0.0){
                                try {
                                  moneys  = Double.valueOf(ed_codes.getText().toString()+"");
                                } catch (NumberFormatException e) {
                                    moneys = 0.0;
                                }
                            }
                        // Amounts of 1.0 or less are refused. A preset of 10 passes, typed 1 gives
                        // 1.0 and is refused, and typed 1.5 goes through.
                        if (moneys <= 1.0){
                           showToast("您输入的充值金额有误，最低充值一元");
                        }else {
                            // The reply handler branches on the paymenttype carried in the reply,
                            // not on the type field.
                            modeUtils = new ModeUtils();
                            parameters = new JSONObject();
                            try {
                                parameters.put("paymenttype","04-1");//微信支付
                                parameters.put("money",moneys);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            modeUtils.ajxaCallBack("recharge/placeRechargeOrderCheck",parameters,this);
                        }
                        break;
                    // Alipay uses the same amount resolution and 1.0 minimum as the WeChat branch
                    // and differs only in sending paymenttype 04-2.
                    case 2:
                        //网络请求去服务器对接>>>>>>>>>>>>>>>>>>>>>>>>>>>>
                        moneys = money;
                            if (money == 0.0){
                                try {
                                  moneys = Double.valueOf(ed_codes.getText().toString()+"");
                                } catch (NumberFormatException e) {
                                    moneys = 0.0;
                                }
                            }
                            if (moneys <= 1.0){
                               showToast("您输入的充值金额有误，最低充值一元");
                            }else {
                                modeUtils = new ModeUtils();
                                parameters = new JSONObject();
                                try {
                                    parameters.put("paymenttype","04-2");//支付宝支付
                                    parameters.put("money",moneys);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                               modeUtils.ajxaCallBack("recharge/placeRechargeOrderCheck",parameters,this);
                            }

                        break;
                    default:
                        break;
                }
                break;
            case R.id.ed_codes:
               // 0.0 is the no-preset marker that makes the confirm branch read the typed text
               // instead.
               money = 0.0;
                // All five presets return to the plain background and the input box is
                // highlighted, so only one amount source looks selected.
                tv_ten.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_fifty.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Onehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Twohundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Fivehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                ed_codes.setBackgroundResource(R.mipmap.tv_hkuang);
               break;
            case R.id.tv_ten:
                // Each preset case sets its fixed amount, highlights its own box, and resets the
                // other four boxes and the input box.
                money = 10;
                tv_ten.setBackgroundResource(R.mipmap.tv_hkuang);
                tv_fifty.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Onehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Twohundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Fivehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                ed_codes.setBackgroundResource(R.mipmap.tv_akuyang);
                break;
            case R.id.tv_fifty:
                money = 50.0;
                tv_ten.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_fifty.setBackgroundResource(R.mipmap.tv_hkuang);
                tv_Onehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Twohundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Fivehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                ed_codes.setBackgroundResource(R.mipmap.tv_akuyang);
                break;
            case R.id.tv_Onehundred:
                money = 100.0;
                tv_ten.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_fifty.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Onehundred.setBackgroundResource(R.mipmap.tv_hkuang);
                tv_Twohundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Fivehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                ed_codes.setBackgroundResource(R.mipmap.tv_akuyang);
                break;
            case R.id.tv_Twohundred:
                money = 200.0;
                tv_ten.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_fifty.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Onehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Twohundred.setBackgroundResource(R.mipmap.tv_hkuang);
                tv_Fivehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                ed_codes.setBackgroundResource(R.mipmap.tv_akuyang);
                break;
            case R.id.tv_Fivehundred:
                money = 500.0;
                tv_ten.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_fifty.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Onehundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Twohundred.setBackgroundResource(R.mipmap.tv_akuyang);
                tv_Fivehundred.setBackgroundResource(R.mipmap.tv_hkuang);
                ed_codes.setBackgroundResource(R.mipmap.tv_akuyang);
                break;
            default:
                break;
        }
    }

    //type = 0 请选择支付方式 type = 1  微信 type =2 支付宝
    private int type = 0;//支付方式
    /**
     * Preset amount; 0.0 means none is selected and the typed value is used.
     */
    private double money = 0.0;//选金额
    /**
     * Amount actually sent with the order: money, or the parsed input when money is 0.0. It is
     * only written when confirm is pressed with a channel chosen.
     */
    private double moneys = 0.0;

   @Override
    public void onMessageResponseSuccess(String method, JSONObject data) {
        super.onMessageResponseSuccess(method, data);
       // A new Gson is made for each reply, and each case parses data.toString() into the class
       // that matches its request path.
       mGson = new Gson();
        switch (method){
            case "account/accountInformationByJson"://获得账户余额
                 accuntGson = mGson.fromJson(data.toString(), AccGson.class);
                // The empty-string prefix makes setText receive text whatever type getBalance
                // returns.
                tv_yue.setText(""+accuntGson.getResult().getBalance());
                break;

            case "recharge/placeRechargeOrderCheck"://支付方式
                PAYxdGson paYxdGson = mGson.fromJson(data.toString(), PAYxdGson.class);
                 // The next request depends on the paymenttype in the reply: 04-1 asks for WeChat
                 // pay data and 04-2 asks for Alipay pay data. Any other value ends the chain
                 // here. Both requests carry only the orderid taken from the reply.
                 if (paYxdGson.getResult().getPaymenttype().equals("04-1")){//调取微信支付
                     modeUtils = new ModeUtils();
                     parameters = new JSONObject();
                     try {
                         parameters.put("orderid",paYxdGson.getResult().getOrderid());
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                     modeUtils.ajxaCallBack("weiXinPay/getPayData",parameters,this);
                 }

                if (paYxdGson.getResult().getPaymenttype().equals("04-2")){//调取支付宝
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("orderid",paYxdGson.getResult().getOrderid());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("alipay/getPayData",parameters,this);
                }
                break;
                //微信支付订单
            case "weiXinPay/getPayData":
                // No WeChat payment is launched here. The reply only triggers a balance reload,
                // sent with the existing modeUtils and the parameters object that still holds the
                // orderid.
                modeUtils.ajxaCallBack("account/accountInformationByJson",parameters,this);
                break;

            case "alipay/getPayData":
                // The signed order string from the reply is passed to ALiPayActivity under the key
                // signedstr, which is started for a result with request code 1012.
                ZFBPAY zfbpay = mGson.fromJson(data.toString(), ZFBPAY.class);
                try {
                    Intent intent = new Intent(Recharge_Activity.this,ALiPayActivity.class);
                    intent.putExtra("signedstr",zfbpay.getResult().getOrderInfo());
                    KLog.e("TAG",zfbpay.getResult().getOrderInfo());
                    startActivityForResult(intent, 1012);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    @Override
    public void onMessageResponseFail(String method, String message, int errorCode) {
        dimessProgress();//此处注意关闭不然会挂着loading切加载页面
        // Every failed request, whatever its path, hands its error code to relogin.
        relogin(errorCode);
    }

    @Override
    public void navigationLeft() {
         finish();
    }

    @Override
    public void navigationRight() {
        Intent intent = new Intent(Recharge_Activity.this, BalanceActivity.class);
        startActivity(intent);
    }

}
