/*
 * Collects the rest of a registration: security question and answer, region, optional referrer and
 * SMS code, for a phone number, nickname and password handed in by the launching Intent. It then
 * registers and logs the new account in. onCreate binds the views, starts an async region fetch
 * through LoginModel and registers an SMS receiver that copies any six-digit code into the code
 * field. Server replies come back into onMessageResponseSuccess keyed by URL. A successful
 * "user/registerCheck" leads to net4loginSuccess, which RSA-encrypts the password and posts
 * "user/loginCheck"; that reply stores the user and opens the main screen. Picking a region walks
 * a province, city, district tree held in shared lists and the type counter.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.CityAdapter;
import cc.caltetia.yungou.shopping.Adapter.HomeOneAdapter;
import cc.caltetia.yungou.shopping.EasyWorkerApp;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.Gson.LmnmeGson;
import cc.caltetia.yungou.shopping.Gson.UserGson;
import cc.caltetia.yungou.shopping.Utils.Base64Coder;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.TimeCountDownUtils;
import cc.caltetia.yungou.shopping.YYH.Blurry;
import cc.caltetia.yungou.shopping.YYH.MeasureTools;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginMDelegate;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginModel;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own views, the navigation bar listener and the LoginMDelegate
 * for LoginModel callbacks. Every ModeUtils request passes this activity, so all replies and
 * failures arrive in onMessageResponseSuccess and onMessageFail.
 */
public class Register_activity extends BaseActivity implements View.OnClickListener, LoginMDelegate, NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private EditText tv_daan;
    private EditText edit_verify_code;
    private EditText ed_wenti;
    private Button btn_one;
    private ImageView im_wenti;
    /**
     * Built in iniview with 60000 ms total and 1000 ms steps, bound to txt_get_code, and started
     * each time a code is requested.
     */
    private TimeCountDownUtils timeCountDownUtils;
    protected Gson mGson;
    private ListView lv_kinds;
    private GridView gv_city;
    private View popView1;
    private View popView2;
    private PopupWindow popup1;
    private PopupWindow popup2;
    /**
     * Rebuilt every time the question popup opens, from the fixed question array in popwin.
     */
    private HomeOneAdapter oneadapter;
    /**
     * Stays null until net4city has delivered region data; onClick uses that null check to decide
     * whether the region popup can open yet.
     */
    private CityAdapter cityadapter;

    private LoginModel loginModel;
    private ModeUtils modeUtils;
    /**
     * Stays empty until a final-level region is picked in the grid; submit refuses to send while
     * it is empty.
     */
    private String city_code = "";
    /**
     * Shared scratch object that is replaced with a fresh JSONObject before every request, so keys
     * from an earlier request never travel with a later one.
     */
    private JSONObject parameters;
    private TextView txt_get_code;
    private ProgressBar pb;
    private TextView tv_tel;
    private TextView tv_name;
    private EditText tv_yqr;
    /**
     * name, tel and mima come from the Intent extras in inidata; mima is sent as typed on
     * registration and only encrypted for the login request.
     */
    private String name;
    private String tel;
    private String mima;
    private ImageView im_xuanze;
    /**
     * Base64 text of the RSA ciphertext, assigned in net4loginSuccess and then sent as the login
     * password.
     */
    private String encryptedMima;
    /**
     * Written by the SMS receiver and read by the handler, which copies it into edit_verify_code.
     */
    private String smsCode;
    /**
     * The receiver only stores smsCode and posts an empty message; handleMessage ignores the
     * message code and always writes smsCode into the field.
     */
    private Handler handler;
    private TextView tv_city;
    private LinearLayout ll_city;
    /**
     * Always assigned together with city_code, to the same region code.
     */
    private String city_id;
    private BroadcastReceiver smsReceiver;
    private IntentFilter smsFilter;
    /**
     * Index into datas of the chosen province, kept so later levels can rebuild the "province city
     * district" label.
     */
    private int sheng_position;
    /**
     * Index into areas of the chosen city, used for the middle name of a three-level label.
     */
    private int shi_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // iniview must run before inidata, because inidata writes into tv_tel; mode only starts
        // the region request, whose result arrives later in net4city.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        iniview();
        mode();
        inidata();
        // Created in onCreate before the receiver that posts to it, so handler is never null when
        // a message arrives.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                edit_verify_code.setText(smsCode);
            }
        };
        //激活广播接收者功能
        smsFilter = new IntentFilter();
        //设置拦截的短信的类型
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        //设置广播接收者优先级为最高
        smsFilter.setPriority(Integer.MAX_VALUE);
        // Scans each incoming SMS for a verification code and hands a found code to the handler.
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //获取短信内容
                Bundle bundle = intent.getExtras();
                //取出短信数组中的内容
                Object[] objs = (Object[]) bundle.get("pdus");
                // Each PDU is decoded on its own, so when several parts carry a code the last
                // match wins.
                for (Object obj : objs) {
                    //获取到sms消息
                    byte[] pdu = (byte[]) obj;
                    //将pdu转成SmsMessage
                    SmsMessage sms= SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    String from = sms.getOriginatingAddress();
                    KLog.e("logo","from     "+from);
                    //发件人是否为空
                    if (!TextUtils.isEmpty(from)) {
                        //进行正则匹配
                        String code = patternCode(message);
                        // For a body such as "code 123456, valid 5 min", patternCode returns
                        // "123456" and the code field is filled with it; a body without a lone
                        // six-digit run yields null and nothing changes.
                        if (!TextUtils.isEmpty(code)) {
                            smsCode=code;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        };
        // Registered here so codes are caught from the moment the screen opens; onDestroy
        // unregisters it.
        registerReceiver(smsReceiver,smsFilter);
    }

    /**
     * Reads the three extras prepared by the caller and shows the phone number being registered.
     */
    private void inidata() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        tel = intent.getStringExtra("tel");
        mima = intent.getStringExtra("mima");
        tv_tel.setText("申请账号："+tel);
    }

    /**
     * getcity reports back through net4city with a CityGson; until then cityadapter and popup2
     * stay null.
     */
    private void mode() {
        loginModel = new LoginModel();
        loginModel.getcity(this);
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            // Nothing to do on success here, since the countdown was already started when the
            // request was sent.
            case "validateCode/sendValidateCode/regist":

                break;
            case "account/getNickname":
                // Reply to the referrer lookup started by the TextWatcher; the referrer's nickname
                // is shown under the field.
                LmnmeGson lmnmeGson = mGson.fromJson(data.toString(), LmnmeGson.class);
                tv_name.setText(lmnmeGson.getResult().getNickname());
                break;
            case "user/loginCheck":
                // The user record, UID and temporary flag are stored before net4Login runs, so the
                // main screen starts with the account already recorded in LoginUtils.
                UserGson userGson = mGson.fromJson(data.toString(), UserGson.class);
                KLog.e("TAG", userGson.getResult().getUid());
                LoginUtils.addLoginer(userGson);
                LoginUtils.setUID(userGson.getResult().getUid());
                LoginUtils.setTemporary(1);
                net4Login();
                break;
            case "user/registerCheck":
                // Registration accepted: continue straight into the login request with the same
                // phone and password.
                net4loginSuccess();

                break;
        }
    }

    /**
     * Matches exactly six digits with no digit directly before or after; "a123456b" yields
     * "123456", while "1234567" yields no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    /**
     * Current level of the region grid: 1 shows provinces, 2 shows cities of the chosen province,
     * 3 shows districts of the chosen city.
     */
    private int type = 1;

    // 从短信内容中提取验证码
    private String patternCode(String patternContent) {
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern p = Pattern.compile(patternCoder);
            Matcher matcher = p.matcher(patternContent);
            if (matcher.find()) {
                patternCode = matcher.group();
            }
        }
        return patternCode;
    }

    /**
     * Binds all views and routes their clicks to onClick; the watcher on tv_yqr drives the
     * referrer nickname lookup.
     */
    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        im_wenti = (ImageView) findViewById(R.id.im_wenti);
        im_xuanze = (ImageView) findViewById(R.id.im_xuanze);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_one = (Button) findViewById(R.id.btn_one);
        tv_daan = (EditText) findViewById(R.id.tv_daan);
        ed_wenti = (EditText) findViewById(R.id.ed_wenti);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_yqr = (EditText) findViewById(R.id.tv_yqr);
        tv_yqr.addTextChangedListener(watcher);
        pb = (ProgressBar) findViewById(R.id.pb);
        txt_get_code = (TextView) findViewById(R.id.txt_get_code);
        edit_verify_code = (EditText) findViewById(R.id.edit_verify_code);
        im_wenti.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        txt_get_code.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        im_xuanze.setOnClickListener(this);
        timeCountDownUtils = new TimeCountDownUtils(60000, 1000, txt_get_code);

    }

    @Override
    public void onMessageFail(String url, String msg, int code, JSONObject data) {
        super.onMessageFail(url, msg, code, data);
        switch (url) {
            case "account/getNickname":
                tv_name.setText("无此用户");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // btn_one submits, im_wenti opens the question list, ll_city and im_xuanze open the region
        // picker, and txt_get_code requests an SMS code.
        switch (view.getId()) {
            case R.id.btn_one:
                String ypr = tv_yqr.getText().toString();
                String wenti = ed_wenti.getText().toString();
                String daan = tv_daan.getText().toString();
                String code = edit_verify_code.getText().toString();
                // The location lookup is sent only once latitude holds a value from showLocation;
                // it runs whether or not the checks below pass.
                if (!latitude.equals("")) {
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("longitude", longtitude);
                        parameters.put("latitude", latitude);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("common/getAreaByLocation", parameters, Register_activity.this);
                }
                // Checks run in a fixed order: question, answer, region, code. The first empty one
                // shows its toast and nothing is sent; the referrer is optional.
                if (wenti.equals("")) {
                    showToast("请选择或输入问题");
                } else if (daan.equals("")) {
                    showToast("请输入问题答案");
                } else if (city_code.equals("")) {
                    showToast("请选择所在区域");
                } else if (code.equals("")) {
                    showToast("请输入验证码");
                } else {
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("validateCode", code);
                        parameters.put("mobile", tel);
                        parameters.put("password", mima);
                        parameters.put("nickname", name);
                        parameters.put("location", city_code);
                        // The referrer key is left out entirely when the field is empty, not sent
                        // as an empty string.
                        if (!ypr.equals("")) {
                            parameters.put("referrer", ypr);
                        }
                        parameters.put("question", wenti);
                        parameters.put("answer", daan);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reply arrives at onMessageResponseSuccess under "user/registerCheck" and
                    // continues into net4loginSuccess.
                    modeUtils.ajxaCallBack("user/registerCheck", parameters, Register_activity.this);
                }
                break;
            case R.id.im_wenti:
                // The keyboard is closed first so the snapshot blurred onto the content view shows
                // no keyboard gap.
                closeKeyBoard();
                Blurry.with(Register_activity.this)
                        .radius(15)
                        .sampling(2)
                        .animate(300)
                        .onto((ViewGroup) findViewById(android.R.id.content));
                // The 200 ms delay lets the blur start before pb is moved into a full-screen
                // transparent overlay and the popup opens on top.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb.setProgress(0);
                        pb.setVisibility(View.VISIBLE);
                        RelativeLayout re = new RelativeLayout(Register_activity.this);
                        re.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                        re.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        ProgressBar bar = new ProgressBar(Register_activity.this);
                        bar.setProgressDrawable(getResources().getDrawable(R.drawable.frame_loading));
                        bar.setIndeterminate(true);
                        bar.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int[] loca = new int[2];
                        pb.getLocationOnScreen(loca);
                        // Keeps pb at the same height in the overlay: its screen y minus the
                        // header height from MeasureTools. For example, a y of 600 with a 75 px
                        // header gives a top margin of 525.
                        p.topMargin = loca[1] - MeasureTools.getStatusnav_barheight_header(Register_activity.this);
                        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        pb.setLayoutParams(p);
                        ((ViewGroup) pb.getParent()).removeView(pb);
                        re.addView(pb);
                        ((ViewGroup) findViewById(android.R.id.content)).addView(re);
                        popwin();
                    }
                }, 200);
                break;
            case R.id.ll_city:
            case R.id.im_xuanze:
                // Region data may still be loading; showProgress then sets up the dialog that
                // net4city checks, and net4city opens popup2 itself when the data arrives.
                if (cityadapter != null) {
                    closeKeyBoard();
                    Blurry.with(Register_activity.this)
                            .radius(15)
                            .sampling(2)
                            .animate(300)
                            .onto((ViewGroup) findViewById(android.R.id.content));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pb.setProgress(0);
                            pb.setVisibility(View.VISIBLE);
                            RelativeLayout re = new RelativeLayout(Register_activity.this);
                            re.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                            re.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            ProgressBar bar = new ProgressBar(Register_activity.this);
                            bar.setProgressDrawable(getResources().getDrawable(R.drawable.frame_loading));
                            bar.setIndeterminate(true);
                            bar.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int[] loca = new int[2];
                            pb.getLocationOnScreen(loca);
                            p.topMargin = loca[1] - MeasureTools.getStatusnav_barheight_header(Register_activity.this);
                            p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            pb.setLayoutParams(p);
                            ((ViewGroup) pb.getParent()).removeView(pb);
                            re.addView(pb);
                            ((ViewGroup) findViewById(android.R.id.content)).addView(re);
                            // popup2 already exists here, because cityadapter and popup2 are
                            // created together in net4city.
                            popup2.showAsDropDown(im_xuanze, 0, 0);
                        }
                    }, 200);
                } else {
                    showProgress(null);
                }


                break;
            case R.id.txt_get_code:
                // 发送获取验证码请求
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("mobile", tel);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                modeUtils.ajxaCallBack("validateCode/sendValidateCode/regist", parameters, Register_activity.this);
                timeCountDownUtils.start();
                // Registers smsReceiver with the same filter that onCreate used.
                registerReceiver(smsReceiver,smsFilter);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate so it does not outlive the activity.
        super.onDestroy();
        unregisterReceiver(smsReceiver);
    }

    /**
     * Builds and shows the question popup under im_wenti each time it is called; dismissing it
     * clears the blur and hides pb again.
     */
    private void popwin() {
        String wenti[] = {"手机通讯录里您女儿的称呼", "手机通讯录里您儿子的称呼", "手机通讯录里您配偶的称呼", "手机通讯录里您母亲的称呼", "手机通讯录里您父亲的称呼"};
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < wenti.length; i++) {
            arrayList.add(wenti[i]);
        }
        oneadapter = new HomeOneAdapter(this, arrayList);
        popView1 = View.inflate(this, R.layout.popup_kinds, null);
        popup1 = new PopupWindow(popView1);
        popup1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Blurry.delete((ViewGroup) findViewById(android.R.id.content));
                ((ViewGroup) findViewById(android.R.id.content)).removeView(pb);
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
        // A background drawable is set together with outside-touchable so that tapping outside the
        // popup dismisses it.
        popup1.setBackgroundDrawable(new BitmapDrawable());
        popup1.setFocusable(true); // 是否具有获取焦点的能力
        popup1.setAnimationStyle(R.style.pop_filter_anim);
        popup1.showAsDropDown(im_wenti, 0, 0);
        lv_kinds = (ListView) popView1.findViewById(R.id.pop_lv_kinds);
        lv_kinds.setAdapter(oneadapter);
        lv_kinds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Copies the chosen question into ed_wenti, where it can still be edited before
                // submitting.
                ed_wenti.setText(wenti[i]);
                popup1.dismiss();
            }
        });
    }

    /**
     * Delegate callbacks this screen does not use.
     */
    @Override
    public void net4edSuccess() {
    }

    @Override
    public void net4telSuccess() {
    }

    /**
     * Shared by every CityAdapter built below: datas holds provinces, areas the cities of the
     * chosen province, and cityss the districts of the chosen city; each adapter gets the level
     * and positions that say which list to show.
     */
    ArrayList<CityGson.ResultBean.DataBean> datas = new ArrayList<>();
    ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> areas = new ArrayList<>();
    ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> cityss = new ArrayList<>();
    private TextView tv_sheng;
    private TextView tv_shi;
    private TextView tv_qu;
    private CityGson data;


    /**
     * Copies the provinces into datas, builds the level-1 adapter and popup2, and wires the tabs
     * and grid that walk down the tree.
     */
    @Override
    public void net4city(CityGson data) {
        List<CityGson.ResultBean.DataBean> data1 = data.getResult().getData();
        for (CityGson.ResultBean.DataBean node : data1) {
            datas.add(node);
        }
        cityadapter = new CityAdapter(this, datas, areas, cityss, 1, 0, 0);
        popView2 = View.inflate(this, R.layout.pop_city, null);
        popup2 = new PopupWindow(popView2);
        popup2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Blurry.delete((ViewGroup) findViewById(android.R.id.content));
                ((ViewGroup) findViewById(android.R.id.content)).removeView(pb);
                pb.setVisibility(View.GONE);
            }
        });
        popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popView2.setScrollbarFadingEnabled(true);
        popup2.setFocusable(true);
        popup2.setTouchable(true);
        popView2.setFocusable(true);
        popup2.setOutsideTouchable(true);
        popup2.setBackgroundDrawable(new BitmapDrawable());
        popup2.setFocusable(true); // 是否具有获取焦点的能力
        popup2.setAnimationStyle(R.style.pop_filter_anim);
        // pd is non-null only after showProgress ran because the user tapped the picker before
        // data arrived; in that case the popup opens now and the progress dialog is dismissed.
        if (pd != null) {
            popup2.showAsDropDown(im_xuanze, 0, 0);
            dimessProgress();
        }

        tv_sheng = (TextView) popView2.findViewById(R.id.tv_sheng);
        tv_shi = (TextView) popView2.findViewById(R.id.tv_shi);
        tv_qu = (TextView) popView2.findViewById(R.id.tv_qu);
        // Province tab: returns to level 1. The city and district lists are cleared only when the
        // grid had gone deeper, so a later province pick fills areas from empty.
        tv_sheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type != 1) {
                    areas.clear();
                    cityss.clear();
                }
                type = 1;
                tv_sheng.setTextColor(Color.parseColor("#000000"));
                tv_qu.setTextColor(Color.parseColor("#379FE8"));
                tv_shi.setTextColor(Color.parseColor("#379FE8"));
                cityadapter = new CityAdapter(Register_activity.this, datas, areas, cityss, 1, 0, 0);
                cityadapter.notifyDataSetChanged();
                gv_city.setAdapter(cityadapter);
            }
        });
        // City tab: acts only past level 1, returning to the city list of the chosen province and
        // clearing the districts.
        tv_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type != 1) {
                    type = 2;
                    cityss.clear();
                    tv_sheng.setTextColor(Color.parseColor("#379FE8"));
                    tv_qu.setTextColor(Color.parseColor("#379FE8"));
                    tv_shi.setTextColor(Color.parseColor("#000000"));
                    cityadapter = new CityAdapter(Register_activity.this, datas, areas, cityss, type, sheng_position, sheng_position);
                    cityadapter.notifyDataSetChanged();
                    gv_city.setAdapter(cityadapter);
                }
            }
        });
        gv_city = (GridView) popView2.findViewById(R.id.gv_city);
        gv_city.setAdapter(cityadapter);
        // Grid taps move down the tree: level 1 loads the province's cities, and level 2 either
        // finishes or loads districts.
        gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                switch (type) {
                    case 1:
                        type = 2;
                        tv_sheng.setTextColor(Color.parseColor("#379FE8"));
                        tv_qu.setTextColor(Color.parseColor("#379FE8"));
                        tv_shi.setTextColor(Color.parseColor("#000000"));
                        // Appending into areas relies on it being empty here; the province tab
                        // clears it before the grid can return to level 1.
                        sheng_position = i;
                        List<CityGson.ResultBean.DataBean.ChildBeanX> child = datas.get(i).getChild();
                        for (CityGson.ResultBean.DataBean.ChildBeanX node : child) {
                            areas.add(node);
                        }
                        cityadapter = new CityAdapter(Register_activity.this, datas, areas, cityss, type, i, 0);
                        cityadapter.notifyDataSetChanged();
                        gv_city.setAdapter(cityadapter);
                        break;
                    case 2:
                        tv_sheng.setTextColor(Color.parseColor("#379FE8"));
                        tv_qu.setTextColor(Color.parseColor("#000000"));
                        tv_shi.setTextColor(Color.parseColor("#379FE8"));
                        // A city whose isnode is "1" is final: the label becomes "province city",
                        // city_code is set, and the popup closes with type left at 2.
                        if (areas.get(i).getIsnode().equals("1")) {
                            city_id = areas.get(i).getCode();
                            tv_city.setText(datas.get(sheng_position).getName() + " " + areas.get(i).getName());
                            popup2.dismiss();
                            city_code = areas.get(i).getCode();

                        } else {
                            // Otherwise the city's children are loaded and the grid moves to level
                            // 3.
                            type = 3;
                            shi_position = i;
                            List<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> city = areas.get(i).getChild();
                            for (CityGson.ResultBean.DataBean.ChildBeanX.ChildBean citys : city) {
                                cityss.add(citys);
                            }
                            cityadapter = new CityAdapter(Register_activity.this, datas, areas, cityss, type, i, sheng_position);
                            cityadapter.notifyDataSetChanged();
                            gv_city.setAdapter(cityadapter);
                        }
                        break;
                    case 3:
                        // Final pick at district level; the label joins province, city and
                        // district names, each separated by a space.
                        city_id = cityss.get(i).getCode();
                        tv_city.setText(datas.get(sheng_position).getName() + " " + areas.get(shi_position).getName() + " " + cityss.get(i).getName());
                        city_code = cityss.get(i).getCode();
                        popup2.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Looks up the referrer's nickname once the referrer field holds more than 10 characters. An
     * 11-digit number triggers a request, and every later edit sends another.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (tv_yqr.getText().toString().length() > 10) {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("mobile", tv_yqr.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("account/getNickname", parameters, Register_activity.this);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    public void net4Login() {
        Intent intent = new Intent(this, EcmobileMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void net4loginSuccess() {
        EasyWorkerApp app = new EasyWorkerApp();
         String pe="10001";
        try {
            // 采用RSA算法参数生成器
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
            // 初始化密钥长度
            keyPairGen.initialize(1024, new SecureRandom());
            // 生成密钥对
            KeyPair keyPair = keyPairGen.generateKeyPair();
            // 公钥
            RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
            // 私钥
            RSAPrivateKey key = (RSAPrivateKey) keyPair.getPrivate();

            // 模
            BigInteger modulus = publicKey.getModulus();
            // 公钥指数
            BigInteger publicExponent = publicKey.getPublicExponent();
            // The public key used for encryption is built from app.modulus and pe, both parsed as
            // base-16 text.
            RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(app.modulus, 16), new BigInteger(pe, 16));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKey publicKey1 = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            // 加密数据
            Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cp.init(Cipher.ENCRYPT_MODE, publicKey1);
            // mima.getBytes() uses the platform default charset, and PKCS#1 padding limits how
            // many bytes a single doFinal call can take for the given modulus size.
            byte[] encryptedData = cp.doFinal(mima.getBytes());
            KLog.e("TAs", new String(Base64Coder.encode(encryptedData)));
            encryptedMima = new String(Base64Coder.encode(encryptedData));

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
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            // The phone number goes under the key "email", next to the encrypted password and the
            // platform tag "android".
            parameters.put("email", tel);
            parameters.put("password", encryptedMima);
            parameters.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("user/loginCheck", parameters, this);
    }


    @Override
    public void net4outlogin() {

    }

    @Override
    public void net4fail() {

    }

    private LocationManager locationManager;
    private String locationProvider;
    private Location location;

    /**
     * Picks a location provider: GPS when enabled, otherwise network when it is listed, otherwise
     * a toast and return. It returns silently without location permission, seeds the coordinates
     * from the last known fix, then asks for updates every 3000 ms or 1 m.
     */
    private void GPS() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                KLog.e("TAG", location.getLatitude());
                KLog.e("TAG", location.getLongitude());
            }
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(this, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            return;
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location != null) {
            //不为空,显示地理位置经纬度
            showLocation(location);
        }
        //监视地理位置变化

        locationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
    }

    /**
     * Empty until a fix arrives; submit tests latitude for emptiness before requesting the area
     * lookup.
     */
    public String longtitude = "";
    public String latitude = "";

    /**
     * Stores the fix as decimal strings, which are the values later sent to
     * "common/getAreaByLocation".
     */
    private void showLocation(Location location) {

        String currentPosition = "维度：" + location.getLatitude() + "\n" + "经度：" + location.getLongitude();
        latitude = location.getLatitude() + "";
        longtitude = location.getLongitude() + "";
    }

    LocationListener locationListener = new LocationListener() {

        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        // Provider被enable时触发此函数，比如GPS被打开
        @Override
        public void onProviderEnabled(String provider) {

        }

        // Provider被disable时触发此函数，比如GPS被关闭
        @Override
        public void onProviderDisabled(String provider) {

        }

        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
        @Override
        public void onLocationChanged(Location location) {
            // Each update overwrites both coordinate strings with the newest fix.
            showLocation(location);
        }
    };


    /**
     * The left navigation button just closes this screen; the right one does nothing.
     */
    public void navigationLeft() {
        finish();
    }

    public void navigationRight() {
    }
}
