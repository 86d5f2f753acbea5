/*
 * Builds the profile screen once in onCreateView, then refreshes it each time the tab becomes
 * visible. showUser copies the stored login data into the header, and inimode asks the server for
 * the balance, whose answer arrives in onMessageResponseSuccess. One click listener serves the
 * nickname and every id in ROWS, mapping each id to the screen it opens. showUser returns early
 * until iniview has run, and the response handler checks tv_money, so a refresh that comes before
 * the view exists does nothing.
 */
package cc.caltetia.yungou.shopping.Fragement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.AddIntegralActivity;
import cc.caltetia.yungou.shopping.Activity.BalanceActivity;
import cc.caltetia.yungou.shopping.Activity.BindingActivity;
import cc.caltetia.yungou.shopping.Activity.ConsumptionActivity;
import cc.caltetia.yungou.shopping.Activity.CustomerServaceActivity;
import cc.caltetia.yungou.shopping.Activity.DK_Activity;
import cc.caltetia.yungou.shopping.Activity.Delivery_addressActivity;
import cc.caltetia.yungou.shopping.Activity.Direct_Actvitiy;
import cc.caltetia.yungou.shopping.Activity.EditnameActivity;
import cc.caltetia.yungou.shopping.Activity.RecordActivity;
import cc.caltetia.yungou.shopping.Activity.SetActivity;
import cc.caltetia.yungou.shopping.Activity.Shop_Activity;
import cc.caltetia.yungou.shopping.Activity.TwoColorBallActivity1;
import cc.caltetia.yungou.shopping.Activity.Union_Activity;
import cc.caltetia.yungou.shopping.Activity.VIPActivity;
import cc.caltetia.yungou.shopping.Activity.ed_passwordActivity;
import cc.caltetia.yungou.shopping.Gson.AccGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The account tab (TabsFragment, logged-in users only): the stored user's avatar, nickname and
 * mobile, the balance from account/accountInformationByJson (read whenever the tab is resumed or
 * shown again), and one row per account screen. Tapping the nickname opens EditnameActivity for
 * result 1004 and keeps the name it returns on the device, where the tab reads it.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the nickname editor. onActivityResult matches on it before it reads the
     * returned name.
     */
    private static final int MODIFY_NAME = 1004;

    private View view;
    private RoundImageView iv_head;
    private TextView tv_nickname, tv_mobile, tv_money;
    private ModeUtils modeUtils;
    /**
     * Request body for the balance call. It is always sent empty.
     */
    private JSONObject parameters;
    protected Gson mGson;

    /**
     * Ids of every tappable row. iniview sets this fragment as the listener on each one without a
     * null check, so every id must exist in fragment_profile. A new row must be listed here and
     * also handled in onClick.
     */
    private static final int[] ROWS = {R.id.tv_balance, R.id.tv_vip, R.id.tv_union, R.id.tv_record,
            R.id.tv_consumption, R.id.tv_addintegral, R.id.tv_dk, R.id.tv_orders, R.id.tv_won,
            R.id.tv_address, R.id.tv_service, R.id.tv_set, R.id.tv_password, R.id.tv_binding,
            R.id.tv_shake};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        iniview(view);
        // Fills the header from stored login data straight away, before any balance answer
        // arrives.
        showUser();
        return view;
    }

    /**
     * Looks up the header views and makes this fragment the click handler for the nickname and for
     * every row.
     */
    private void iniview(View view) {
        iv_head = (RoundImageView) view.findViewById(R.id.iv_head);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_nickname.setOnClickListener(this);
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    private void showUser() {
        // tv_nickname is set only in iniview, so this skips any call made before the view exists.
        if (tv_nickname == null) {
            return;
        }
        tv_nickname.setText(LoginUtils.getNickname());
        tv_mobile.setText(LoginUtils.getMobile());
        // With no stored avatar url, the placeholder image is shown instead of loading one.
        if (TextUtils.isEmpty(LoginUtils.getHeadimgurl())) {
            iv_head.setImageResource(R.mipmap.zhanwei);
        } else {
            iv_head.setImageWithURL(getActivity(), LoginUtils.getHeadimgurl());
        }
    }

    private void inimode() {
        // No request is sent while logged out, so the balance keeps its last text.
        if (!LoginUtils.isLogin()) {
            return;
        }
        // Each call gets a fresh ModeUtils and an empty body. The answer comes back to this
        // fragment as the listener, keyed by the same url string that the switch below matches.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("account/accountInformationByJson", parameters, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while the tab is hidden, so only the visible tab refreshes. Showing
        // the tab again goes through onHiddenChanged instead.
        if (!isHidden()) {
            showUser();
            inimode();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
            inimode();
        }
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        // Only the balance url is handled. Any other url gets only the BaseFragment handling.
        mGson = new Gson();
        switch (url) {
            case "account/accountInformationByJson":
                AccGson accGson = mGson.fromJson(data.toString(), AccGson.class);
                // Skips the update when the server sent no result or the view is gone, so a late
                // answer changes nothing.
                if (accGson.getResult() != null && tv_money != null) {
                    // Locale.US keeps a dot as the decimal mark, and %.2f pads to two places, so
                    // 12.5 shows as 12.50.
                    tv_money.setText(String.format(Locale.US, "%.2f", accGson.getResult().getAccountbalance()));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Rows that need no extras only set target, and the shared startActivity at the end
        // launches them.
        Class<?> target = null;
        Intent intent;
        switch (v.getId()) {
            // Passes the name on screen so the editor starts from it, then waits for a result
            // instead of only launching.
            case R.id.tv_nickname:
                intent = new Intent(getActivity(), EditnameActivity.class);
                intent.putExtra("accname", tv_nickname.getText().toString());
                startActivityForResult(intent, MODIFY_NAME);
                return;
            // Opens Direct_Actvitiy with type "3". Like the nickname case, it returns instead of
            // reaching the generic launch below.
            case R.id.tv_won:
                intent = new Intent(getActivity(), Direct_Actvitiy.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                return;
            case R.id.tv_balance:
                target = BalanceActivity.class;
                break;
            case R.id.tv_vip:
                target = VIPActivity.class;
                break;
            case R.id.tv_union:
                target = Union_Activity.class;
                break;
            case R.id.tv_record:
                target = RecordActivity.class;
                break;
            case R.id.tv_consumption:
                target = ConsumptionActivity.class;
                break;
            case R.id.tv_addintegral:
                target = AddIntegralActivity.class;
                break;
            case R.id.tv_dk:
                target = DK_Activity.class;
                break;
            case R.id.tv_orders:
                target = Shop_Activity.class;
                break;
            case R.id.tv_address:
                target = Delivery_addressActivity.class;
                break;
            case R.id.tv_service:
                target = CustomerServaceActivity.class;
                break;
            case R.id.tv_set:
                target = SetActivity.class;
                break;
            case R.id.tv_password:
                target = ed_passwordActivity.class;
                break;
            case R.id.tv_binding:
                target = BindingActivity.class;
                break;
            case R.id.tv_shake:
                target = TwoColorBallActivity1.class;
                break;
        }
        // An id with no case leaves target null, so nothing starts.
        if (target != null) {
            startActivity(new Intent(getActivity(), target));
        }
    }

    /** EditnameActivity answers with result code 1004 and the new name under "edname". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked. A null Intent, as when the editor closes without
        // answering, is ignored.
        if (requestCode == MODIFY_NAME && data != null) {
            String name = data.getStringExtra("edname");
            // An empty name is dropped. Otherwise the name is stored first, so later showUser
            // calls read the same value the label now shows.
            if (!TextUtils.isEmpty(name)) {
                LoginUtils.setNickname(name);
                tv_nickname.setText(name);
            }
        }
    }
}
