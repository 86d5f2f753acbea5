/*
 * Lets the user exchange points. On creation it requests conversion/getConversionValueaddedConfig,
 * and the reply fills six "X"-prefixed multiplier labels, the balance label and an optional toast.
 * Tapping tv_tx copies a positive balance into the input. btn_one sends the entered amount with
 * the logged-in uid to conversion/applyConversionValueaddedCheck, and that reply shows a toast and
 * closes the screen. Replies are told apart only by the url string given to ajxaCallBack, so each
 * request string must match its case label exactly. consumptionGson is the state that the reply
 * handler and the click handler share.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.ConsumptionGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换积分
 */
public class ConsumptionActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private TextView tv_bs1;
    private TextView tv_bs2;
    private TextView tv_bs3;
    private TextView tv_bs4;
    private TextView tv_bs5;
    private TextView tv_bs6;
    private EditText ed_jf;
    private Button btn_one;
    private TextView tv_tx;
    private TextView tv_money;

    private ModeUtils modeUtils;
    private JSONObject parameters;
    protected Gson mGson;
    /**
     * Parsed config reply. It stays null until that reply arrives and is read again by the tv_tx
     * click.
     */
    private ConsumptionGson consumptionGson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        // The views must be looked up before the request goes out, because the reply handler
        // writes to all of them.
        iniview();
        inimode();
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The empty JSONObject sends no arguments; the reply comes back through
        // onMessageResponseSuccess under this same url.
        modeUtils.ajxaCallBack("conversion/getConversionValueaddedConfig", parameters, this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        tv_bs1 = (TextView) findViewById(R.id.tv_bs1);
        tv_bs2 = (TextView) findViewById(R.id.tv_bs2);
        tv_bs3 = (TextView) findViewById(R.id.tv_bs3);
        tv_bs4 = (TextView) findViewById(R.id.tv_bs4);
        tv_bs5 = (TextView) findViewById(R.id.tv_bs5);
        tv_bs6 = (TextView) findViewById(R.id.tv_bs6);
        ed_jf = (EditText) findViewById(R.id.ed_jf);
        btn_one = (Button) findViewById(R.id.btn_one);
        tv_tx = (TextView) findViewById(R.id.tv_tx);
        tv_money = (TextView) findViewById(R.id.tv_money);

        tv_tx.setOnClickListener(this);
        btn_one.setOnClickListener(this);
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        // Dispatch is by url string. A url without a case is left to the base class only.
        switch (url) {
            case "conversion/getConversionValueaddedConfig":
                //兑换积分
                consumptionGson = mGson.fromJson(data.toString(), ConsumptionGson.class);
                tv_bs1.setText("X" + consumptionGson.getResult().getMultiple1());
                tv_bs2.setText("X"+consumptionGson.getResult().getMultiple2());
                tv_bs3.setText("X"+consumptionGson.getResult().getMultiple3());
                tv_bs4.setText("X"+consumptionGson.getResult().getMultiple4());
                tv_bs5.setText("X"+consumptionGson.getResult().getMultiple5());
                tv_bs6.setText("X"+consumptionGson.getResult().getMultiple6());
                // An empty message produces no toast; any other message is shown as it arrives.
                if(!consumptionGson.getResult().getMessage().equals("")){
                    showToast(consumptionGson.getResult().getMessage());
                }
                // Prefixing "" turns the numeric balance into a String, so setText shows the
                // number instead of treating it as a resource id.
                tv_money.setText(""+consumptionGson.getResult().getConsumptionintegral());
                break;
            case "conversion/applyConversionValueaddedCheck":
                //兑换
                showToast("兑换成功");
                finish();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one:
                // Only the empty string is rejected. Any other text, numeric or not, is sent
                // unchanged as the "money" value.
                String jf = ed_jf.getText().toString();
                if (jf.equals("")) {
                    showToast("请输入兑换积分");
                } else {
                    // A new ModeUtils and parameters object replace the ones used for the config
                    // request.
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("useruid", LoginUtils.getUID());
                        parameters.put("money", jf);
                    } catch (JSONException e) {
                        // A failed put is only printed, so the request is still sent with whatever
                        // fields were stored.
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("conversion/applyConversionValueaddedCheck", parameters, this);

                }
                break;
            case R.id.tv_tx:
                // The field is filled only for a positive balance, so a balance of 0 leaves the
                // input as it is. This reads the value kept from the config response, so nothing
                // happens before it has arrived.
                if(consumptionGson != null && consumptionGson.getResult().getConsumptionintegral()>0){
                    ed_jf.setText(""+consumptionGson.getResult().getConsumptionintegral());
                }

                break;
        }

    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }


}
