/*
 * Drives a bottom toolbar of four tabs that swap content fragments inside R.id.fragment_container
 * of the parent FragmentManager. Each content fragment is created and added the first time its tab
 * is chosen. After that, every switch hides the other created fragments, shows the chosen one,
 * recolours the toolbar through updateUI and commits with commitAllowingStateLoss. The home tab is
 * shown as soon as the view is built. The third and fourth tabs open LoginActivity instead when
 * LoginUtils reports no login. A broadcast receiver tied to the activity re-requests the cart
 * count, and the reply toggles the tv_num badge.
 */
package cc.caltetia.yungou.shopping.Fragement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.LoginActivity;
import cc.caltetia.yungou.shopping.Gson.TYGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class TabsFragment extends BaseFragment implements View.OnClickListener{
    private View mainView;
    private RelativeLayout taboneLayout, tabtwoLayout, tabthreeLayout, tabfourLayout;
    private ImageView taboneimg, tabtwoimg, tabthreeimg, tabfourimg;
    TextView tabonetxt, tabtwotxt, tabthreetxt, tabfourtxt;
    /**
     * Tags used when adding each content fragment. They do not follow toolbar order: the third-tab
     * list is added as TAB_TWO and the second-tab floater as TAB_THREE.
     */
    public static final String TAB_ONE = "tab_one";
    public static final String TAB_TWO = "tab_two";
    public static final String TAB_THREE = "tab_three";
    public static final String TAB_FOUR = "tab_four";
    TextView txt_msg_uread;
    /**
     * Each tab switch begins a new transaction and stores it here. A transaction is never reused
     * across clicks.
     */
    private FragmentTransaction transaction;
    /**
     * Each of these stays null until its tab is first chosen. The null checks in the switch
     * methods rely on that to decide between adding and only showing.
     */
    HomeFragementxin homeFragment;
    DetailedListFragment detaidlistFragment;
    FloaterFragment floaterFragment;
    ProfileFragment profileFragment;
    protected    Gson mGson ;
    private int unread_notify;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private TextView tv_num;
    private int carCount = 0;
    private ReceiveBroadCast receiveBroadCast;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.mykar_toolbar, container, false);
        init(mainView);
        // Home is shown by default. On a rebuilt view of the retained fragment, homeFragment is
        // already set, so it is shown again and not added a second time.
        onHomePagerClick();
        return mainView;
    }

    /**
     * The receiver is registered on the activity here and unregistered in onDetach, so a retained
     * fragment moves it to each new activity. Keep the two calls paired. It picks up the
     * "com.gasFragment" broadcast that DetailedListFragment sends after the cart is cleared.
     */
    @Override
    public void onAttach(Activity activity) {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gasFragment");
        activity.registerReceiver(receiveBroadCast,filter);
        super.onAttach(activity);
    }
    @Override
    public void onMessageResponseSuccess(String url, JSONObject jo) {
        super.onMessageResponseSuccess(url, jo);
        mGson = new Gson();
        switch (url) {
            // Only the badge's visibility changes. Any non-zero count, for example 3, calls
            // setCarNum(1) and shows the badge, while 0 hides it. The count itself is never
            // written to the view here.
            case "shoppingCart/countGoodsInCart":  // 判断购物车是否有数量

                TYGson tyGson = mGson.fromJson(jo.toString(), TYGson.class);
                if (tyGson.getResult().getCount()!=0){
                    setCarNum(1);
                }else{
                    setCarNum(0);
                }
                break;


            default:
                break;
        }
    }

    /**
     * Forwards the type only when the floater tab has already been created. Before that, the call
     * is dropped.
     */
    public void setType(int type){
        if (floaterFragment!=null){
            floaterFragment.setType(type);
        }
    }

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // With retain-instance, this fragment and its tab fragment fields survive configuration
        // changes. onDestroy, and the EventBus unregister in it, then run only when the fragment is
        // really destroyed.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(TabsFragment.this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Uses getActivity() while the fragment is still attached, before super.onDetach() runs.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDetach();
    }

    /**
     * 设置显示购物车数量的状态
     * @param number 为0时隐藏数量标记
     */
    public void setCarNum(int number){
        // Any non-zero value shows the badge, not only 1. No text is written to tv_num.
        if(number != 0){
            tv_num.setVisibility(View.VISIBLE);
        }else{
            tv_num.setVisibility(View.GONE);
        }
    }


    void init(View view) {
        tv_num = (TextView)view.findViewById(R.id.tv_num);
        taboneimg = (ImageView) view.findViewById(R.id.toolbar_tabone_img);
        tabtwoimg = (ImageView) view.findViewById(R.id.toolbar_tabtwo_img);
        tabthreeimg = (ImageView) view.findViewById(R.id.toolbar_tabthree_img);
        tabfourimg = (ImageView) view.findViewById(R.id.toolbar_tabfour_img);

        tabonetxt = (TextView) view.findViewById(R.id.toolbar_tabone_txt);
        tabtwotxt = (TextView) view.findViewById(R.id.toolbar_tabtwo_txt);
        tabthreetxt = (TextView) view.findViewById(R.id.toolbar_tabthree_txt);
        tabfourtxt = (TextView) view.findViewById(R.id.toolbar_tabfour_txt);

        txt_msg_uread = (TextView) view.findViewById(R.id.txt_msg_uread);

        taboneLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabone_layout);
        tabtwoLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabtwo_layout);
        tabthreeLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabthree_layout);
        tabfourLayout = (RelativeLayout) view.findViewById(R.id.toolbar_tabfour_layout);


        taboneLayout.setOnClickListener(this);
        tabtwoLayout.setOnClickListener(this);
        tabthreeLayout.setOnClickListener(this);
        tabfourLayout.setOnClickListener(this);

        // Before any count request, the badge is visible whenever the cart size stored by
        // LoginUtils is not an empty string.
        KLog.e("TAG", LoginUtils.getGwcsize());
        if (!LoginUtils.getGwcsize().equals("")){
            tv_num.setVisibility(View.VISIBLE);
        }else {
            tv_num.setVisibility(View.GONE);
        }
    }


    public void updateUI(TextView textView, ImageView imageView) {
        // initNormalState resets all four tabs first, so exactly one tab ends up highlighted: the
        // given text gets the active colour and its icon is marked selected.
        initNormalState();
        textView.setTextColor(getResources().getColor(R.color.toolbar_active_txt));
        imageView.setSelected(true);
    }

    public void initNormalState() {
        // Backgrounds are reset here, but updateUI sets no different background for the active
        // tab.
        taboneLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        tabtwoLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        tabthreeLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        tabfourLayout.setBackgroundColor(getResources().getColor(R.color.toolbar_bg));

        tabonetxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
        tabtwotxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
        tabthreetxt.setTextColor(getResources().getColor(R.color.toolbar_txt));
        tabfourtxt.setTextColor(getResources().getColor(R.color.toolbar_txt));

        taboneimg.setSelected(false);
        tabtwoimg.setSelected(false);
        tabthreeimg.setSelected(false);
        tabfourimg.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Toolbar order maps to handlers: one is home, two is the floater list, three is the
        // detailed list and four is the profile. Unknown ids change nothing.
        switch (v.getId()) {
            case R.id.toolbar_tabone_layout:
                onHomePagerClick();
                break;
            case R.id.toolbar_tabtwo_layout:
                onFloaterPagerClick();
                break;
            case R.id.toolbar_tabthree_layout:
                onDetailedListPagerClick();
                break;
            case R.id.toolbar_tabfour_layout:
                onProfilePagerClick();
                break;

        }


    }







    // 部分页面跳转时，底部要显示的状态
    private void onDetailedListPagerClick(){
        // Without login, no transaction starts, so the current tab and its highlight stay as they
        // were.
        if (!LoginUtils.isLogin()){
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }else {
            transaction =getFragmentManager().beginTransaction();
            if (detaidlistFragment == null){
                detaidlistFragment = new DetailedListFragment();
                transaction.add(R.id.fragment_container,detaidlistFragment,TAB_TWO);
            }
            homeFragment.hin();
            if (homeFragment != null) {
                transaction.hide(homeFragment);
                homeFragment.onDetach();
            }
            if (floaterFragment != null) {
                transaction.hide(floaterFragment);
                floaterFragment.onDetach();
            }
            if (profileFragment != null) {
                transaction.hide(profileFragment);
                profileFragment.onDetach();
            }
            transaction.show(detaidlistFragment);
            updateUI(tabthreetxt, tabthreeimg);
            // commitAllowingStateLoss lets the switch run even after the activity has saved its
            // state. The cost is that the change is not kept if that saved state is restored.
            transaction.commitAllowingStateLoss();
        }

    }
    private void onProfilePagerClick() {

        // Same login gate as the list tab, so the profile fragment is never created for a user who
        // is not logged in.
        if (!LoginUtils.isLogin()){
            Intent intent = new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
        }else {
            transaction = getFragmentManager().beginTransaction();
            if (profileFragment == null) {
                profileFragment = new ProfileFragment();
                transaction.add(R.id.fragment_container, profileFragment, TAB_FOUR);

            }
            if (homeFragment != null) {
                transaction.hide(homeFragment);
                homeFragment.onDetach();
            }
            if (detaidlistFragment != null) {
                transaction.hide(detaidlistFragment);
                detaidlistFragment.onDetach();
            }
            if (floaterFragment != null) {
                transaction.hide(floaterFragment);
                floaterFragment.onDetach();
            }
            transaction.show(profileFragment);
            updateUI(tabfourtxt, tabfourimg);
            transaction.commitAllowingStateLoss();
        }



    }
    public void onFloaterPagerClick() {
        // Unlike the list and profile tabs, this tab needs no login.
        transaction = getFragmentManager().beginTransaction();

        if (floaterFragment == null) {
            floaterFragment = new FloaterFragment();
            transaction.add(R.id.fragment_container, floaterFragment, TAB_THREE);
        }

        if (homeFragment != null) {
            transaction.hide(homeFragment);
            homeFragment.onDetach();
        }
        if (detaidlistFragment != null) {
            transaction.hide(detaidlistFragment);
            detaidlistFragment.onDetach();
        }
        if (profileFragment != null) {
            transaction.hide(profileFragment);
            profileFragment.onDetach();
        }
        transaction.show(floaterFragment);
        transaction.commitAllowingStateLoss();
        updateUI(tabtwotxt, tabtwoimg);
    }


    public void onHomePagerClick() {

        // Called both from onCreateView and from tab-one clicks. Only the first call creates and
        // adds the home fragment.
        transaction = getFragmentManager().beginTransaction();
        if (homeFragment == null) {
            homeFragment = new HomeFragementxin();
            transaction.add(R.id.fragment_container, homeFragment, TAB_ONE);
        }
        if (homeFragment != null) {
            homeFragment.hins();
        }
        if (detaidlistFragment != null) {
            transaction.hide(detaidlistFragment);
            detaidlistFragment.onDetach();
        }
        if (floaterFragment != null) {
            transaction.hide(floaterFragment);
            floaterFragment.onDetach();
        }
        if (profileFragment != null) {
            transaction.hide(profileFragment);
            profileFragment.onDetach();
        }
        transaction.show(homeFragment);
        transaction.commitAllowingStateLoss();
        updateUI(tabonetxt, taboneimg);
    }



    /**
     * Registered in onAttach for the "com.gasFragment" action only. Each receipt ignores the
     * intent's extras and sends a fresh countGoodsInCart request with empty parameters. The reply
     * is handled by the countGoodsInCart case of onMessageResponseSuccess above.
     */
    class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            modeUtils = new ModeUtils();
            parameters = new JSONObject();
            modeUtils.ajxaCallBack("shoppingCart/countGoodsInCart", parameters, TabsFragment.this);
        }
    }
}
