/*
 * Shows the account's balance figures above two tabbed record lists, with buttons for recharge and
 * withdrawal. The account data is requested from "account/accountInformationByJson" with an empty
 * JSON object, once from inimode in onCreate and again in every onResume. Since onResume follows
 * onCreate, a fresh start sends two requests. Each reply is parsed into accuntGson, which fills
 * three text views. The isAlliance flag in that reply greys the withdrawal button and decides
 * whether tapping it opens WithdrawalsActivity or only shows a toast.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentAdapter;
import cc.caltetia.yungou.shopping.Activity.Fragment.GetrecordBalance;
import cc.caltetia.yungou.shopping.Activity.Fragment.SetrecordBalance;
import cc.caltetia.yungou.shopping.Gson.AccGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.EasyIndicator;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import org.json.JSONObject;

public class BalanceActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {
    public static final String TAG = "My_balanceActivity";
    private NavigationBar navigationBar;
    private ViewPager vp;
    private TextView tv_cz;
    private TextView tv_tx, tv_ktjf, tv_gwjf, tv_ygjf;
    private EasyIndicator easy_indicator;
    /**
     * Titles are paired by index with the fragment array given to the indicator in iniview.
     */
    String[] tabTitles = {"消耗记录", "获得记录"};
    protected Gson mGson;
    private ModeUtils modeUtils;
    /**
     * Null until the first account reply is parsed; the withdrawal click checks for this.
     */
    private AccGson accuntGson;
    private JSONObject parameters;
    private String balances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        iniview();
        inimode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent again each time the screen returns to the foreground, for example
        // after the recharge screen closes, so the figures are reloaded.
        modeUtils.ajxaCallBack("account/accountInformationByJson", parameters, this);
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        // This empty object is kept in a field and reused by every onResume request.
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("account/accountInformationByJson", parameters, this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        vp = (ViewPager) findViewById(R.id.vps);
        easy_indicator = (EasyIndicator) findViewById(R.id.easy_indicator);
        tv_ktjf = (TextView) findViewById(R.id.tv_ktjf);
        tv_cz = (TextView) findViewById(R.id.tv_cz);
        tv_ygjf = (TextView) findViewById(R.id.tv_ygjf);
        tv_gwjf = (TextView) findViewById(R.id.tv_gwjf);
        tv_tx = (TextView) findViewById(R.id.tv_tx);
        tv_tx.setOnClickListener(this);
        tv_cz.setOnClickListener(this);
        easy_indicator.setTabTitles(tabTitles);
        // GetrecordBalance sits at index 0 under the first title and SetrecordBalance at index 1
        // under the second.
        easy_indicator.setViewPage(vp, new FragmentAdapter(getSupportFragmentManager(), new Fragment[]{new GetrecordBalance(), new SetrecordBalance()}));
        easy_indicator.setOnTabClickListener(new EasyIndicator.onTabClickListener() {
            @Override
            public void onTabClick(String title, int position) {
                // Tab clicks are only logged; the indicator itself switches the ViewPager.
                Log.i(TAG, title + "::" + position);
            }
        });
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "account/accountInformationByJson":
                accuntGson = mGson.fromJson(data.toString(), AccGson.class);
                // Appending "" turns each value into a String, so setText shows it as text
                // whatever its type.
                tv_ktjf.setText(accuntGson.getResult().getAccountbalance() + "");
                tv_ygjf.setText(accuntGson.getResult().getYgintegral() + "");
                tv_gwjf.setText(accuntGson.getResult().getUnlimitedintegral() + "");
                // The button is only ever greyed here; a later reply with another flag value does
                // not restore its colour.
                if (accuntGson.getResult().getIsAlliance().equals("01-0")) {
                    tv_tx.setBackgroundColor(Color.parseColor("#B7B7B7"));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cz:
                Intent intent = new Intent(this, Recharge_Activity.class);
                startActivity(intent);
                break;
            case R.id.tv_tx:
                // Nothing happens until the account reply has arrived.
                if (accuntGson == null) {
                    break;
                }
                // "01-0" blocks withdrawal with a toast; any other flag value opens
                // WithdrawalsActivity.
                if (accuntGson.getResult().getIsAlliance().equals("01-0")) {
                    showToast("您还不是联盟会员，暂无此权限");
                } else {
                    intent = new Intent(this, WithdrawalsActivity.class);
                    startActivity(intent);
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
