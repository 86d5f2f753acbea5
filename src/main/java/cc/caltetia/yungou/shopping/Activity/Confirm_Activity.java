/*
 * Runs the order confirmation screen for six kinds of order, chosen by the "type" extra ("1" to
 * "6"), with the items taken from the "arrayLists" extra. On creation it asks for the user's
 * delivery addresses and fills the item list, the item count and the amount label. The receiver
 * fields (add_id, name, postcode, xzquhao) and the buyer message smg are shared state: the address
 * response or ReceiveAddressActivity fills the receiver fields, and the message popup fills smg.
 * Tapping btn_one builds a request for the current type, and onMessageResponseSuccess acts on the
 * reply by its URL, either opening PayOrder_Activity or setting a result code and finishing.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Adapter.ConfirmAdapter;
import cc.caltetia.yungou.shopping.Gson.AddListGson;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Gson.IntegralGson;
import cc.caltetia.yungou.shopping.Gson.QRDDGson;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Gson.TYGson;
import cc.caltetia.yungou.shopping.Gson.ZjGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.Blurry;
import cc.caltetia.yungou.shopping.YYH.MeasureTools;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 确认订单页面
 *
 */
public class Confirm_Activity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;

    /**
     * Receiver labels, filled both by the address list response and by an address picked in
     * ReceiveAddressActivity; the submit step reads the address and phone back from their text.
     */
    private TextView item_receive_tv_name, item_receive_tv_address, item_receive_tv_phone;
    private Button btn_one;
    private LinearLayout item_address;
    private ListView lv_liebiao;
    /**
     * Each request in onClick replaces both modeUtils and parameters with new instances, so no
     * earlier request's keys carry over.
     */
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private ConfirmAdapter adapter;
    /**
     * Cart items used by types 1, 5 and 6; end() reads them to compute money.
     */
    private ArrayList<DetailedListGson.ResultBean.ListBean> arrayLists;
    private TextView tv_money;
    protected Gson mGson;
    /**
     * Stays null until an address response or a picked address sets it; the submit guard checks it
     * together with name.
     */
    private String add_id;
    private String postcode;
    private String xzquhao;
    /**
     * Order kind 1 to 6, set once in inimode; it decides the adapter mode, the labels and the
     * endpoint used on submit.
     */
    private int type;
    private View popView1;
    private PopupWindow popup2;
    private Button btn_ones;
    private EditText ed_ly;
    /**
     * Buyer message; it starts empty, is changed only by the popup's confirm button, and is sent
     * as "buyermessage" in every order request.
     */
    private String smg = "";
    private TextView tv_ly, tv_adddz;
    private RelativeLayout tl_sh;
    /**
     * Total set only by end(), so it is nonzero only for types 1 and 5; it is passed to
     * PayOrder_Activity after a type 1 order succeeds.
     */
    private double money;
    private TextView tv_name;
    private TYGson tyGson;
    private ArrayList<ZjGson.ResultBean.PageDataBean> zjlist;
    private ArrayList<SearchGson.ResultBean.PageDataBean> zglist;
    private ArrayList<IntegralGson.ResultBean.PageDataBean> jflist;
    /**
     * Starts as an empty string, so the submit guard can test it with equals("") before any
     * address has arrived.
     */
    private String name = "";
    private Intent mIntent;
    /**
     * Parallel lists rebuilt on each type 1 submit; index i in both refers to the same cart item.
     */
    private ArrayList<String> quantityList;
    private ArrayList<String> goodsuidList;
    private AddListGson.ResultBean.ListBean addressBean;
    /**
     * Progress bar that the message popup moves out of its layout into a full-screen overlay.
     */
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // iniview must run before inimode, because inimode sets the adapter and label text on
        // views that iniview looks up; swapping them gives a NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        iniview();
        inimode();
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The address list is requested first with empty parameters; its reply is matched in
        // onMessageResponseSuccess by this same path string.
        modeUtils.ajxaCallBack("deliveryAddress/getListByJson", parameters, this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Switching on a String throws NullPointerException if the "type" extra is missing; a
        // value outside "1" to "6" leaves type at 0 with no adapter set.
        switch (bundle.getString("type")) {
            case "1":
                type = 1;
                // Type 1 skips all display work when the list extra is absent, so the list stays
                // empty and money stays 0.
                if (bundle.getSerializable("arrayLists") != null) {
                    arrayLists = (ArrayList<DetailedListGson.ResultBean.ListBean>) bundle.getSerializable("arrayLists");
                    // The last argument is the adapter mode; types 5 and 6 also pass mode 1 with
                    // the same cart bean list.
                    adapter = new ConfirmAdapter(this, arrayLists, null, null, null, 1);
                    lv_liebiao.setAdapter(adapter);
                    // Computes and shows the cart total before the item count is written.
                    end();
                    tv_name.setText("您选购了" + arrayLists.size() + "件商品");
                }
                break;
            case "2"://积分抽奖
                type = 2;
                // Draw prizes cost no money here, so the amount label is set to "0", which also
                // lets the payment password check pass.
                zjlist = (ArrayList<ZjGson.ResultBean.PageDataBean>) bundle.getSerializable("arrayLists");
                adapter = new ConfirmAdapter(this, null, zjlist, null, null, 2);
                lv_liebiao.setAdapter(adapter);
                btn_one.setText("确认");
                tv_money.setText("0");
                btn_one.setText("兑换");
                tv_name.setText("您选购了" + zjlist.size() + "件商品");
                break;
            case "3"://众购
                type = 3;
                zglist = (ArrayList<SearchGson.ResultBean.PageDataBean>) bundle.getSerializable("arrayLists");
                adapter = new ConfirmAdapter(this, null, zjlist, zglist, null, 3);
                lv_liebiao.setAdapter(adapter);
                btn_one.setText("确认");
                tv_money.setText("0");
                btn_one.setText("兑换");
                tv_name.setText("您选购了1件商品");
                break;
            case "4"://积分兑换（积分商品）
                type = 4;
                jflist = (ArrayList<IntegralGson.ResultBean.PageDataBean>) bundle.getSerializable("arrayLists");
                adapter = new ConfirmAdapter(this, null, zjlist, zglist, jflist, 4);
                lv_liebiao.setAdapter(adapter);
                btn_one.setText("确认");
                btn_one.setText("兑换");
                // Shows the points price of the first item only, e.g. a price of 500 displays "500
                // 积分".
                tv_money.setText(jflist.get(0).getPrice() + " 积分");
                tv_name.setText("您选购了1件商品");
                break;
            // Displays like type 1, including the computed total, but on submit only the first
            // item's goodsuid is sent.
            case "5":
                type = 5;
                arrayLists = (ArrayList<DetailedListGson.ResultBean.ListBean>) bundle.getSerializable("arrayLists");
                adapter = new ConfirmAdapter(this, arrayLists, null, null, null, 1);
                lv_liebiao.setAdapter(adapter);
                end();
                tv_name.setText("您选购了" + arrayLists.size() + "件商品");
                break;
            case "6":
                type = 6;
                arrayLists = (ArrayList<DetailedListGson.ResultBean.ListBean>) bundle.getSerializable("arrayLists");
                adapter = new ConfirmAdapter(this, arrayLists, null, null, null, 1);
                lv_liebiao.setAdapter(adapter);
                // Unlike type 5, the amount is fixed at "0" and end() is not called, so money
                // stays 0.
                tv_money.setText("0");
                btn_one.setText("兑换");
                tv_name.setText("您选购了" + arrayLists.size() + "件商品");
                break;

        }
    }

    /**
     * Sums buynow times buyQuantity over the cart and skips items with a null buynow. For example,
     * "12.5" times 2 plus "3" times 1 gives 28.0 and shows "28.0"; a zero total shows "0.0", not
     * "0". A buynow that is not numeric makes Double.valueOf throw NumberFormatException.
     */
    private void end() {
        money = 0;
        for (int i = 0; i < arrayLists.size(); i++) {
            if (arrayLists.get(i).getBuynow() != null) {
                money += Double.valueOf(arrayLists.get(i).getBuynow()) * arrayLists.get(i).getBuyQuantity();
            }
        }
        tv_money.setText("" + money);
    }

    /**
     * Dispatches each reply by the request path. Every branch only acts when the parsed code
     * equals "0"; for any other code this method does nothing further and the screen stays open.
     */
    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "deliveryAddress/getListByJson":
                AddListGson addListGson = mGson.fromJson(data.toString(), AddListGson.class);
                // An empty address list hides the address rows and shows the tv_adddz prompt
                // instead; onActivityResult shows the rows again.
                if (addListGson.getResult().getList().size() < 1) {
                    item_receive_tv_address.setVisibility(View.GONE);
                    tl_sh.setVisibility(View.GONE);
                    tv_adddz.setVisibility(View.VISIBLE);
                } else {
                    // Takes the first entry whose getIsdefault() equals "01-1" and stops there. If
                    // no entry matches, the receiver fields stay unset and the labels keep their
                    // layout text.
                    for (int i = 0; i < addListGson.getResult().getList().size(); i++) {
                        if (addListGson.getResult().getList().get(i).getIsdefault().equals("01-1")) {
                            item_receive_tv_name.setText("收货人  " + addListGson.getResult().getList().get(i).getFullname());
                            name = addListGson.getResult().getList().get(i).getFullname();
                            item_receive_tv_address.setText(addListGson.getResult().getList().get(i).getXzqhcodename() + " " + addListGson.getResult().getList().get(i).getAddressdetail());
                            item_receive_tv_phone.setText(addListGson.getResult().getList().get(i).getMobile());
                            add_id = addListGson.getResult().getList().get(i).getUid();
                            postcode = addListGson.getResult().getList().get(i).getPostcode();
                            xzquhao = addListGson.getResult().getList().get(i).getXzqhcode();
                            break;
                        }
                    }
                }
                break;
            case "buy/directBuyByCartCheck":
                QRDDGson qrddGson = mGson.fromJson(data.toString(), QRDDGson.class);
                // On success it posts EventOrderRefresh so subscribers can reload their orders,
                // then hands money and the parsed reply to PayOrder_Activity. finish() removes
                // this screen from the back stack.
                if (qrddGson.getCode().equals("0")) {
                    EventBus.getDefault().post(new EventOrderRefresh());
                    mIntent = new Intent(this, PayOrder_Activity.class);
                    mIntent.putExtra("money", money);
                    // Passing the parsed object as an extra requires QRDDGson to be Serializable
                    // or Parcelable.
                    mIntent.putExtra("qrdd", qrddGson);
                    startActivity(mIntent);
                    finish();
                }
                break;
            case "goodsDraw/affirmAddressCheck":
                tyGson = mGson.fromJson(data.toString(), TYGson.class);
                if (tyGson.getCode().equals("0")) {
                    mIntent = new Intent();
                    // Draw and points exchange replies return result code 1011; the buy endpoints
                    // below return 1014, so the caller can tell them apart in its
                    // onActivityResult.
                    setResult(1011, mIntent);
                    showToast("提交成功");
                    finish();
                }

                break;
            case "exchanged/exchangeGoodsCheck":
                tyGson = mGson.fromJson(data.toString(), TYGson.class);
                if (tyGson.getCode().equals("0")) {
                    mIntent = new Intent();
                    setResult(1011, mIntent);
                    showToast("兑换成功");
                    finish();
                }
                break;
            case "buy/affirmAddressCheck":
                tyGson = mGson.fromJson(data.toString(), TYGson.class);
                if (tyGson.getCode().equals("0")) {
                    mIntent = new Intent();
                    setResult(1014, mIntent);
                    showToast("提交成功");
                    finish();
                }

                break;
            // The two endpoints sent by types 5 and 6 share one success path.
            case "buy/differenceBuyCheck":
            case "buy/compensatoryBuyCheck":
                tyGson = mGson.fromJson(data.toString(), TYGson.class);
                if (tyGson.getCode().equals("0")) {
                    mIntent = new Intent();
                    setResult(1014, mIntent);
                    showToast("提交成功");
                    finish();
                }
                break;
        }

    }

    /**
     * Shows a hint dialog with two buttons: the first listener only dismisses it, the second opens
     * SetPay_password and then dismisses it. The listeners are attached after show(), which takes
     * effect because no click can arrive before this method returns.
     */
    private void NormalDialogStyleOnes(String msg) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content(msg)
                .title("提示")
                .show();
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
                        Intent intent = new Intent(Confirm_Activity.this, SetPay_password.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Looks up every view used later and routes the address row, the message label and the submit
     * button to this activity's onClick.
     */
    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        item_receive_tv_name = (TextView) findViewById(R.id.item_receive_tv_name);
        item_receive_tv_address = (TextView) findViewById(R.id.item_receive_tv_address);
        item_receive_tv_phone = (TextView) findViewById(R.id.item_receive_tv_phone);
        btn_one = (Button) findViewById(R.id.btn_one);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_adddz = (TextView) findViewById(R.id.tv_adddz);
        tv_ly = (TextView) findViewById(R.id.tv_ly);
        tl_sh = (RelativeLayout) findViewById(R.id.tl_sh);
        pb = (ProgressBar) findViewById(R.id.pb);
        tv_name = (TextView) findViewById(R.id.tv_name);
        item_address = (LinearLayout) findViewById(R.id.item_address);
        lv_liebiao = (ListView) findViewById(R.id.lv_liebiao);
        item_address.setOnClickListener(this);
        tv_ly.setOnClickListener(this);
        btn_one.setOnClickListener(this);
    }

    /**
     * Handles three taps: submit the order, pick an address, or edit the buyer message.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_one:
                // Asks for a payment password when LoginUtils.getPassword() equals "01-0" and the
                // amount text is not exactly "0". Types 2, 3 and 6 show "0" and pass; type 4 shows
                // "N 积分" and type 1 shows at least "0.0", so both are stopped.
                if (LoginUtils.getPassword().equals("01-0") && !tv_money.getText().toString().equals("0")) {
                    NormalDialogStyleOnes("您还未设置支付密码，请先完成设置！");
                } else {
                    // The submit is blocked only when both name and add_id are empty; either one
                    // being set lets it through, and only then does the progress show.
                    if (name.equals("") && (add_id == null || add_id.length() < 1)) {
                        showToast("请填写收货地址");
                    } else {
                        // The progress indicator is shown only after both checks pass, just before
                        // the request is sent.
                        showProgress(null);
                        switch (type) {
                            // Sends the whole cart as two JSON arrays built from Gson strings. For
                            // example, items "a" x2 and "b" x1 give goodsuid ["a","b"] and
                            // buyQuantity ["2","1"], with quantities as strings. Only the address
                            // id is sent, and JSONObject.put drops the addruid key when add_id is
                            // null.
                            case 1:
                                modeUtils = new ModeUtils();
                                parameters = new JSONObject();
                                Gson gson = new Gson();
                                quantityList = new ArrayList<String>();
                                goodsuidList = new ArrayList<String>();

                                for (int i = 0; i < arrayLists.size(); i++) {
                                    quantityList.add(arrayLists.get(i).getBuyQuantity() + "");
                                    goodsuidList.add(arrayLists.get(i).getGoodsuid());
                                }
                                try {
                                    JSONArray quantityArray = new JSONArray(gson.toJson(quantityList));
                                    JSONArray goodsuidArray = new JSONArray(gson.toJson(goodsuidList));
                                    parameters.put("goodsuid", goodsuidArray);
                                    parameters.put("buyQuantity", quantityArray);
                                    parameters.put("addruid", add_id);
                                    parameters.put("buyermessage", smg);
                                } catch (JSONException e) {
                                    // A JSONException is only printed, and the request below is
                                    // still sent with whatever keys were added.
                                    e.printStackTrace();
                                }
                                modeUtils.ajxaCallBack("buy/directBuyByCartCheck", parameters, this);
                                break;
                            // Uses only the first prize and its drewnum, and sends the full
                            // receiver details instead of an address id.
                            case 2://积分抽奖
                                modeUtils = new ModeUtils();
                                parameters = new JSONObject();
                                try {
                                    parameters.put("goodsuid", zjlist.get(0).getGoodsuid());
                                    parameters.put("drewnum", zjlist.get(0).getDrewnum());
                                    parameters.put("xzqhcode", xzquhao);
                                    // The address text is read back from the label, so it holds
                                    // the region name, a space and the detail, as set when an
                                    // address is loaded.
                                    parameters.put("addressdetail", item_receive_tv_address.getText().toString());
                                    parameters.put("postcode", postcode);
                                    parameters.put("fullname", name);
                                    parameters.put("buyermessage", smg);
                                    parameters.put("mobile", item_receive_tv_phone.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                modeUtils.ajxaCallBack("goodsDraw/affirmAddressCheck", parameters, this);
                                break;
                            case 3://众购
                                modeUtils = new ModeUtils();
                                parameters = new JSONObject();
                                try {
                                    // Group-buy orders identify the item by the first entry's
                                    // getId().
                                    parameters.put("id", zglist.get(0).getId());
                                    parameters.put("xzqhcode", xzquhao);
                                    parameters.put("addressdetail", item_receive_tv_address.getText().toString());
                                    parameters.put("postcode", postcode);
                                    parameters.put("fullname", name);
                                    parameters.put("buyermessage", smg);
                                    parameters.put("mobile", item_receive_tv_phone.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                modeUtils.ajxaCallBack("buy/affirmAddressCheck", parameters, this);
                                break;
                            case 4://积分商品兑换
                                modeUtils = new ModeUtils();
                                parameters = new JSONObject();
                                try {
                                    // Points goods are identified by egoodsuid, not goodsuid.
                                    parameters.put("egoodsuid", jflist.get(0).getEgoodsuid());
                                    parameters.put("xzqhcode", xzquhao);
                                    parameters.put("addressdetail", item_receive_tv_address.getText().toString());
                                    parameters.put("postcode", postcode);
                                    parameters.put("fullname", name);
                                    parameters.put("buyermessage", smg);
                                    parameters.put("mobile", item_receive_tv_phone.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                modeUtils.ajxaCallBack("exchanged/exchangeGoodsCheck", parameters, this);
                                break;
                            // Types 5 and 6 build the same payload from the first cart item and
                            // differ only in the endpoint.
                            case 5:
                                modeUtils = new ModeUtils();
                                parameters = new JSONObject();
                                try {
                                    parameters.put("goodsuid", arrayLists.get(0).getGoodsuid());
                                    parameters.put("xzqhcode", xzquhao);
                                    parameters.put("addressdetail", item_receive_tv_address.getText().toString());
                                    parameters.put("postcode", postcode);
                                    parameters.put("fullname", name);
                                    parameters.put("buyermessage", smg);
                                    parameters.put("mobile", item_receive_tv_phone.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                modeUtils.ajxaCallBack("buy/differenceBuyCheck", parameters, this);
                                break;
                            case 6:
                                modeUtils = new ModeUtils();
                                parameters = new JSONObject();
                                try {
                                    parameters.put("goodsuid", arrayLists.get(0).getGoodsuid());
                                    parameters.put("xzqhcode", xzquhao);
                                    parameters.put("addressdetail", item_receive_tv_address.getText().toString());
                                    parameters.put("postcode", postcode);
                                    parameters.put("fullname", name);
                                    parameters.put("buyermessage", smg);
                                    parameters.put("mobile", item_receive_tv_phone.getText().toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                modeUtils.ajxaCallBack("buy/compensatoryBuyCheck", parameters, this);
                                break;
                        }
                    }
                }
                break;
            case R.id.item_address:
                // Opens the address list with request code 1010; the chosen address comes back
                // through onActivityResult.
                intent = new Intent(this, ReceiveAddressActivity.class);
                intent.putExtra("TAG", "edadd");
                startActivityForResult(intent, 1010);
                break;
            case R.id.tv_ly:
                // Blurs the whole content view, then after 200 ms moves pb into a new full-screen
                // overlay while the message popup is shown at once.
                Blurry.with(this).radius(15).sampling(2).animate(300).onto((ViewGroup) findViewById(android.R.id.content));
                //延迟显示加载进度
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pb.setProgress(0);
                        pb.setVisibility(View.VISIBLE);

                        final RelativeLayout re = new RelativeLayout(Confirm_Activity.this);
                        // The transparent overlay fills the content view so pb can be centred
                        // horizontally on it.
                        re.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        re.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        ProgressBar bar = new ProgressBar(Confirm_Activity.this);
                        bar.setProgressDrawable(getResources().getDrawable(R.drawable.frame_loading));
                        bar.setIndeterminate(true);
                        bar.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        int[] loca = new int[2];
                        // The screen position is read while pb is still in its layout. For
                        // example, a screen y of 900 and a header height of 75 give a top margin
                        // of 825, which keeps pb at the same height inside the overlay.
                        pb.getLocationOnScreen(loca);
                        p.topMargin = loca[1] - MeasureTools.getStatusnav_barheight_header(Confirm_Activity.this);
                        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        pb.setLayoutParams(p);

                        ((ViewGroup) pb.getParent()).removeView(pb);
                        re.addView(pb);
                        ((ViewGroup) findViewById(android.R.id.content)).addView(re);
                    }
                }, 200);
                // The popup is built and shown right away, so it appears before the delayed
                // overlay is added.
                popView1 = View.inflate(this, R.layout.pop_liuyan, null);
                popup2 = new PopupWindow(popView1);
                popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popup2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popView1.setScrollbarFadingEnabled(true);
                popup2.setFocusable(true);
                popup2.setTouchable(true);
                popView1.setFocusable(true);
                // On dismiss, the blur is removed and pb is hidden again.
                popup2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Blurry.delete((ViewGroup) findViewById(android.R.id.content));
                        ((ViewGroup) findViewById(android.R.id.content)).removeView(pb);
                        pb.setVisibility(View.GONE);

                    }
                });
                popup2.setOutsideTouchable(true);
                // A background drawable is set so that, together with setOutsideTouchable, a tap
                // outside can dismiss the popup.
                popup2.setBackgroundDrawable(new BitmapDrawable());
                popup2.setFocusable(true);
                popup2.setAnimationStyle(R.style.PopupAnimation); //设置一个动画效果
                popup2.showAsDropDown(navigationBar, 0, 0);
                // This button shares the id btn_one with the activity's submit button, but it is
                // looked up in popView1, so it is the popup's own button.
                btn_ones = (Button) popView1.findViewById(R.id.btn_one);
                ed_ly = (EditText) popView1.findViewById(R.id.ed_ly);
                // Refills the box with the message saved from an earlier edit.
                if (!smg.equals("")) {
                    ed_ly.setText(smg);
                }
                btn_ones.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message is saved only through this button; closing the popup by an
                        // outside tap discards the edited text.
                        smg = ed_ly.getText().toString();
                        popup2.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void navigationLeft() {
        // Leaves without setting a result, so the caller gets the default result code.
        KLog.e("TAG", "1111111111111111111111");
        finish();
    }

    @Override
    public void navigationRight() {

    }

    /**
     * Takes a picked address only for request 1010 with an "info" extra; resultCode is not
     * checked, and a null data intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (1010 == requestCode && bundle.getSerializable("info") != null) {
                // Shows the address rows again in case the empty-list reply had hidden them.
                item_receive_tv_address.setVisibility(View.VISIBLE);
                tl_sh.setVisibility(View.VISIBLE);
                tv_adddz.setVisibility(View.GONE);
                addressBean = (AddListGson.ResultBean.ListBean) bundle.getSerializable("info");
                // Overwrites the same receiver fields that the default-address reply set, so the
                // next submit uses the picked address.
                add_id = addressBean.getUid();
                xzquhao = addressBean.getXzqhcode();
                postcode = addressBean.getPostcode();
                item_receive_tv_name.setText("收货人  " + addressBean.getFullname());
                name = addressBean.getFullname();
                item_receive_tv_phone.setText(addressBean.getMobile());
                item_receive_tv_address.setText(addressBean.getXzqhcodename() + " " + addressBean.getAddressdetail());
            }
        }
    }
}
