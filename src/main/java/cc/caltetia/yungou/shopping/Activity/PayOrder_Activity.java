/*
 * Drives the checkout screen for an existing order: it shows the amount and the QRDDGson passed in
 * the intent, loads the account balance, lets the user pick a payment row, and walks a chain of
 * server calls whose replies all arrive in onMessageResponseSuccess. Pressing btn_one posts the
 * order ids to "buy/buyToPay". Depending on that reply, either the PopView_EditPayPwd password
 * popup opens, and its editFinish encrypts the password and posts "buy/buyToPayCheck", or a
 * blurred confirm popup opens whose confirm button posts the same path with a payment type. A
 * check reply that still asks for payment fetches signed data from "alipay/getPayData" and hands
 * it to ALiPayActivity, whose result comes back through onActivityResult. The fields type,
 * qrddGson, modeUtils and parameters are shared across these steps and overwritten at each
 * request.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.EasyWorkerApp;
import cc.caltetia.yungou.shopping.Gson.AccGson;
import cc.caltetia.yungou.shopping.Gson.QRDDGson;
import cc.caltetia.yungou.shopping.Gson.ZFBGson;
import cc.caltetia.yungou.shopping.Gson.ZFBPAY;
import cc.caltetia.yungou.shopping.Gson.ZFGson;
import cc.caltetia.yungou.shopping.Popwindow.PopView_EditPayPwd;
import cc.caltetia.yungou.shopping.Utils.Base64Coder;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.Blurry;
import cc.caltetia.yungou.shopping.YYH.MeasureTools;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import de.greenrobot.event.EventBus;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建订单
 */

public class PayOrder_Activity extends BaseActivity implements View.OnClickListener , NavigationBar.NavigationBarListener, PopView_EditPayPwd.OnPopEditPayListener {
    private NavigationBar navigationBar;
    private LinearLayout ll_zfb, ll_wx, ll_ye;
    private ImageView im_zfb, im_wx, im_ye;
    private PopView_EditPayPwd pop_edit_pwd;
    private Button btn_one;
    /**
     * Payment choice set by onClick: 2 after tapping ll_zfb, 3 after ll_ye, and 0 until a row is
     * tapped. The "buy/buyToPay" branch and the popup's confirm button both branch on it.
     */
    private int type=0;
    private TextView tv_money,tv_ye;
    private ProgressBar pb;
    private ZFGson zfGson;
    private AccGson accuntGson;
    /**
     * Starts as the "qrdd" extra and is then replaced by the parsed "buy/buyToPay" reply, so
     * popwin, the confirm button and editFinish read the server's latest copy of the order list
     * and amounts.
     */
    private QRDDGson qrddGson;
    private JSONObject parameters;
    private ModeUtils modeUtils;
    protected Gson mGson;
    /**
     * Base64 text of the RSA-encrypted pay password; set by editFinish and left unchanged when
     * encryption throws.
     */
    private String encryptedPwd;
    private ArrayList<String> idList;
    private double money;
    private View popView1;
    private PopupWindow popup1;
    private TextView tv_xzf,tv_qd,tv_qx,tv_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // iniView must run before iniData, because iniData writes to tv_money, im_wx and im_zfb.
        iniView();
        iniData();
        initPop();
    }

    private void initPop() {
        // The popup reports the entered password back through editFinish, which this activity
        // implements.
        pop_edit_pwd = new PopView_EditPayPwd(this);
        pop_edit_pwd.setOnPopEditPayListener(this);
    }

    private void iniData() {
        //获取从上一个界面传值过来的参数， 这里的getIntent()方法获取的是 Intent 对象
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Requires the starting intent to carry extras with a "money" double and a serializable
        // "qrdd" QRDDGson; a missing "qrdd" makes the getResult() call below throw.
        money = getIntent().getExtras().getDouble("money");
        qrddGson = (QRDDGson) bundle.getSerializable("qrdd");
        tv_money.setText(money + "");
        // When needRecharge is "01-0", im_wx and im_zfb, the check images of the ll_wx and ll_zfb
        // rows, are hidden; the rows themselves keep their click listeners.
        if (qrddGson.getResult().getNeedRecharge().equals("01-0")) {
            im_wx.setVisibility(View.GONE);
            im_zfb.setVisibility(View.GONE);
        }
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // Sent with empty parameters; the reply is handled as urlIndex 0 and fills tv_ye with the
        // balance.
        modeUtils.ajxaCallBack("account/accountInformationByJson", parameters, this);
    }

    private void NormalDialogStyleOnes() {
        // Both dialog buttons do the same thing: close the activity, then dismiss the dialog.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("支付成功").title("提示").show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        finish();
                        dialog.dismiss();

                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        finish();
                        dialog.dismiss();
                    }


                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1012 (used when starting ALiPayActivity below) and 1013 are handled,
        // and both the same way: a "zf" extra equal to "cf" shows the success dialog, anything
        // else shows a failure toast, and the activity finishes either way. A cancelled result
        // just finishes, and other result codes are ignored. On RESULT_OK, data must be non-null
        // and carry "zf".
        if (resultCode == RESULT_OK) {                     //resultCode为回传的标记
            switch (requestCode) {
                case 1012:
                    if (data.getStringExtra("zf").equals("cf")) {
                        NormalDialogStyleOnes();
                    } else {
                        showToast("支付失败");
                    }
                    finish();
                    break;
                case 1013:
                    if (data.getStringExtra("zf").equals("cf")) {
                        NormalDialogStyleOnes();
                    } else {
                        showToast("支付失败");
                    }
                    finish();
                    break;
                default:
                    break;
            }


        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        // Maps the request path to an index first; a path not listed leaves -1, which matches no
        // case below, so that reply is ignored.
        int urlIndex = -1;
        switch (url) {
            case "account/accountInformationByJson":
                urlIndex = 0;
                break;
            case "buy/buyToPay":
                urlIndex = 1;
                break;
            case "buy/buyToPayCheck":
                urlIndex = 2;
                break;
            case "alipay/getPayData":
                urlIndex = 3;
                break;

        }
        switch (urlIndex) {
            case 0:
                accuntGson = mGson.fromJson(data.toString(), AccGson.class);
                tv_ye.setText("" + accuntGson.getResult().getBalance());
                break;
            case 1:
                // Overwrites the order taken from the intent with the server's answer to
                // "buy/buyToPay".
                qrddGson = mGson.fromJson(data.toString(), QRDDGson.class);
                // On "01-0" the password popup takes over, and its editFinish sends the check
                // request. Otherwise the confirm popup is used, but only when type is 1 or 2. With
                // type 0, or the 3 set by the balance row, the user gets the choose-payment toast
                // instead.
                if (qrddGson.getResult().getNeedRecharge().equals("01-0")) {    //弹出支付密码框
                    pop_edit_pwd.showPopView();
                } else {
                    if (type == 1 || type == 2) {
                        // Blurs the whole content view (radius 15, sampling 2, 300 ms animation);
                        // the popup's dismiss listener removes the blur with Blurry.delete.
                        Blurry
                                .with(PayOrder_Activity.this)
                                .radius(15)
                                .sampling(2)
                                .animate(300)
                                .onto((ViewGroup) findViewById(android.R.id.content));
                        // After 200 ms, moves the layout's pb out of its parent into a new
                        // full-screen transparent RelativeLayout added on top of the content view,
                        // so the progress bar shows above the blur.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pb.setProgress(0);
                                pb.setVisibility(View.VISIBLE);

                                RelativeLayout re = new RelativeLayout(PayOrder_Activity.this);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);

                                re.setLayoutParams(params);
                                re.setBackgroundColor(getResources().getColor(android.R.color.transparent));


                                ProgressBar pb = new ProgressBar(PayOrder_Activity.this);
                                pb.setProgressDrawable(getResources().getDrawable(R.drawable.frame_loading));
                                pb.setIndeterminate(true);
                                pb.setVisibility(View.VISIBLE);

                                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                                int[] location = new int[2];
                                PayOrder_Activity.this.pb.getLocationOnScreen(location);

                                // Keeps pb at the height it had on screen: its screen y minus the
                                // offset MeasureTools returns becomes its top margin in the new
                                // layer, and it is centred horizontally. For example, a bar at
                                // y=900 with an offset of 200 gets a 700 px top margin.
                                p.topMargin = location[1] - MeasureTools.getStatusnav_barheight_header(PayOrder_Activity.this);
                                p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                PayOrder_Activity.this.pb.setLayoutParams(p);
                                ((ViewGroup) PayOrder_Activity.this.pb.getParent()).removeView(PayOrder_Activity.this.pb);
                                re.addView(PayOrder_Activity.this.pb);
                                ((ViewGroup) findViewById(android.R.id.content)).addView(re);
                            }
                        }, 200);
                        // Runs immediately, so the popup opens before the delayed runnable moves
                        // the progress bar.
                        popwin();
                    } else {
                        showToast("请选择支付方式");

                    }
                }
                break;
            case 2:
                ZFBGson   zfbGson = mGson.fromJson(data.toString(), ZFBGson.class);
                // When needPay is "01-1", the returned orderid is posted to "alipay/getPayData",
                // and that reply is handled as urlIndex 3.
                if (zfbGson.getResult().getNeedPay().equals("01-1")) {
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("orderid", zfbGson.getResult().getOrderid());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("alipay/getPayData", parameters, this);
                } else {
                    // Any other needPay value ends the flow here: a "com.gasFragment" broadcast
                    // carrying a fixed gasName and an EventOrderRefresh on the default EventBus go
                    // out before this screen closes.
                    showToast("支付成功");
                    Intent intent = new Intent();
                    intent.setAction("com.gasFragment");
                    intent.putExtra("gasName", "核反应能量加油站");
                    sendBroadcast(intent);
                    EventBus.getDefault().post(new EventOrderRefresh());
                    finish();
                }
                break;
            case 3:
                // The signed order string is passed as "signedstr"; the ALiPayActivity result
                // arrives in onActivityResult under request code 1012.
                ZFBPAY zfbpay = mGson.fromJson(data.toString(), ZFBPAY.class);
                try {
                    Intent intent = new Intent(this,ALiPayActivity.class);
                    //传递签名后的订单信息
                    intent.putExtra("signedstr", zfbpay.getResult().getOrderInfo());
                    KLog.e("TAG", zfbpay.getResult().getOrderInfo());
                    startActivityForResult(intent, 1012);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
    }
    }

    private void iniView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        ll_zfb = (LinearLayout) findViewById(R.id.ll_zfb);
        ll_wx = (LinearLayout) findViewById(R.id.ll_wx);
        pb = (ProgressBar) findViewById(R.id.pb);
        ll_ye = (LinearLayout) findViewById(R.id.ll_ye);

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_ye=(TextView) findViewById(R.id.tv_ye);

        im_wx = (ImageView) findViewById(R.id.im_wx);
        im_zfb = (ImageView) findViewById(R.id.im_zfb);
        im_ye = (ImageView) findViewById(R.id.im_ye);

        btn_one = (Button) findViewById(R.id.btn_one);
        btn_one.setOnClickListener(this);
        ll_zfb.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        ll_ye.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one:
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                Gson gson = new Gson();
                idList = new ArrayList<String>();
                // Builds the "id" parameter from every item in the current order list. The ids are
                // turned into strings, written as JSON text by Gson and parsed back into a
                // JSONArray, so ids 5 and 7 become ["5","7"]. The same steps repeat in popwin and
                // editFinish.
                for (int i = 0; i < qrddGson.getResult().getList().size(); i++) {
                    idList.add(qrddGson.getResult().getList().get(i).getId() + "");
                }
                //字符串数组转json数组
                try {
                    JSONArray myJsonArray = new JSONArray(gson.toJson(idList));
                    parameters.put("id", myJsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("buy/buyToPay", parameters, this);
                break;
            case R.id.ll_wx:
                showToast("正在开发中……");
                break;
            case R.id.ll_zfb:
                // The tapped row gets pic_gou and the other two get pic_quan, so only one row
                // looks selected; ll_wx only shows a toast and leaves type alone.
                im_ye.setImageResource(R.mipmap.pic_quan);
                im_wx.setImageResource(R.mipmap.pic_quan);
                im_zfb.setImageResource(R.mipmap.pic_gou);
                type=2;
                break;
            case R.id.ll_ye:
                im_ye.setImageResource(R.mipmap.pic_gou);
                im_wx.setImageResource(R.mipmap.pic_quan);
                im_zfb.setImageResource(R.mipmap.pic_quan);
                type=3;
                break;
        }
    }

    private void popwin() {
        // A fresh PopupWindow is inflated on every call and anchored under ll_ye; it shows the
        // balance text from tv_ye and the order's diffMoney.
        this.popView1 = View.inflate(this, R.layout.pop_payorder, null);
        popup1 = new PopupWindow(popView1);
        popup1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes what the "buy/buyToPay" branch set up: the blur is removed and pb is
                // hidden.
                Blurry.delete((ViewGroup) PayOrder_Activity.this.findViewById(android.R.id.content));
                ((ViewGroup) PayOrder_Activity.this.findViewById(android.R.id.content)).removeView(PayOrder_Activity.this.pb);
                pb.setVisibility(View.GONE);

            }
        });
        popup1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popView1.setScrollbarFadingEnabled(true);
        popup1.setFocusable(true);
        popup1.setTouchable(true);
        popView1.setFocusable(true);
        popup1.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup, which runs the listener above.
        popup1.setBackgroundDrawable(new BitmapDrawable());
        popup1.setFocusable(true);
        popup1.setAnimationStyle(R.style.pop_filter_anim);
        popup1.showAsDropDown(ll_ye, 0, 0);
        tv_qd=(TextView)popView1.findViewById(R.id.tv_qd);
        tv_qx=(TextView)popView1.findViewById(R.id.tv_qx);
        tv_yes=(TextView)popView1.findViewById(R.id.tv_yes);
        tv_xzf=(TextView)popView1.findViewById(R.id.tv_xzf);
        tv_yes.setText(tv_ye.getText().toString());
        tv_xzf.setText(qrddGson.getResult().getDiffMoney() + "");

        tv_qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                Gson gson = new Gson();
                idList = new ArrayList<String>();
                for (int i = 0; i < qrddGson.getResult().getList().size(); i++) {
                    idList.add(qrddGson.getResult().getList().get(i).getId() + "");
                }
                //字符串数组转json数组
                try {
                    JSONArray myJsonArray = new JSONArray(gson.toJson(idList));
                    parameters.put("id", myJsonArray);
                    // Adds paymenttype "04-2" for every type other than 1, which includes the 2
                    // set by ll_zfb.
                    if (type!=1){
                        parameters.put("paymenttype", "04-2");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("buy/buyToPayCheck", parameters, PayOrder_Activity.this);

            }
        });
        tv_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs the listener registered above, so cancelling also clears the
                // blur and the progress bar.
                popup1.dismiss();
            }
        });
    }
    @Override
    public void navigationLeft() {
        finish();

    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void editFinish(String pwd) {
        new EasyWorkerApp();
        // Public exponent in hex; "10001" parsed base 16 is 65537.
        final String pe = "10001";
        KeyPairGenerator keyPairGen = null;
        try {
            keyPairGen = KeyPairGenerator.getInstance("RSA");
            keyPairGen.initialize(1024, new SecureRandom());
            KeyPair keyPair = keyPairGen.generateKeyPair();
            RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
            RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
            publicKey.getModulus();
            publicKey.getPublicExponent();
            // Builds the RSA public key from the hex modulus in EasyWorkerApp.modulus and the
            // exponent above, then encrypts the password bytes with PKCS#1 v1.5 padding and
            // Base64-encodes the result. With this padding the password must be at least 11 bytes
            // shorter than the modulus, or doFinal throws IllegalBlockSizeException.
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(EasyWorkerApp.modulus, 16), new BigInteger(pe, 16));
            RSAPublicKey publicKey1 = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey1);
            byte[] encryptedData = cipher.doFinal(pwd.getBytes());
            encryptedPwd = new String(Base64Coder.encode(encryptedData));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            KLog.e("TAs", e);
            e.printStackTrace();
        }
        // The request below is sent whether or not encryption succeeded, carrying whatever
        // encryptedPwd holds at that point.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        Gson gson = new Gson();
        idList = new ArrayList<String>();
        for (int i = 0; i < qrddGson.getResult().getList().size(); i++) {
            idList.add(qrddGson.getResult().getList().get(i).getId() + "");
        }
        //字符串数组转json数组
        try {
            JSONArray myJsonArray = new JSONArray(gson.toJson(idList));
            parameters.put("id", myJsonArray);
            parameters.put("payPassword",  encryptedPwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled as urlIndex 2, the same path as the confirm popup's request, with
        // payPassword in place of paymenttype.
        modeUtils.ajxaCallBack("buy/buyToPayCheck", parameters, this);
    }
}
