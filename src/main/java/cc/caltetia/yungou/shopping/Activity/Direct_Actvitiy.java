/*
 * Shows a tabbed order screen whose three pages and titles come from the "type" string extra. For
 * each of "1", "2", "3" and "4", it pairs a title array with three new fragments in a
 * FragmentAdapter on the vps ViewPager through the EasyIndicator, and sets the navigation title.
 * Index i of each title array labels fragment i of the matching array. Tab clicks are only logged.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentAdapter;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentOne;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentThree;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentTwo;
import cc.caltetia.yungou.shopping.Activity.Fragment.Tuhao.FragmentTuhaoone;
import cc.caltetia.yungou.shopping.Activity.Fragment.Tuhao.FragmentTuhaothree;
import cc.caltetia.yungou.shopping.Activity.Fragment.Tuhao.FragmentTuhaotwo;
import cc.caltetia.yungou.shopping.Activity.Fragment.YuGou.Fragmentzjone;
import cc.caltetia.yungou.shopping.Activity.Fragment.YuGou.Fragmentzjtherr;
import cc.caltetia.yungou.shopping.Activity.Fragment.YuGou.Fragmentzjtwo;
import cc.caltetia.yungou.shopping.view.loadingView.EasyIndicator;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

public class Direct_Actvitiy extends BaseActivity
        implements View.OnClickListener, NavigationBar.NavigationBarListener {
    /**
     * Log tag for the tab-click log; its text differs from this class's name.
     */
    public static final String TAG = "My_balanceActivity";
    private NavigationBar navigationBar;
    private EasyIndicator easy_indicator;
    private ViewPager vp;
    private TextView tv_tx;
    private String type;
    /**
     * Used by both type "1" and type "3".
     */
    String[] shippingTitles = new String[]{"待发货", "待收货", "已完成"};
    String[] preBuyTitles = new String[]{"全部", "进行中", "中签"};
    String[] tuhao = new String[]{"初级预购区", "中级预购区", "高级预购区"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct);
        iniview();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        vp = (ViewPager) findViewById(R.id.vps);
        easy_indicator = (EasyIndicator) findViewById(R.id.easy_indicator);
        Intent intent = getIntent();
        // The starting intent must carry extras with a "type" string. getExtras returns null
        // without extras, and switching on a null String throws NullPointerException.
        type = intent.getExtras().getString("type");//1直购2预购3中签4预购分区
        // Any value other than the four cases sets no titles, no pages and no navigation title.
        switch (type) {
            case "1":
                easy_indicator.setTabTitles(shippingTitles);//待发货/待收货/已完成
                easy_indicator.setViewPage(vp, new FragmentAdapter(getSupportFragmentManager(), new Fragment[]{new FragmentOne(), new FragmentTwo(), new FragmentThree()}));
                navigationBar.setNaviTitle("直购订单");
                break;
            case "2":
                easy_indicator.setTabTitles(preBuyTitles);//全部/进行中/中签
                // Fully qualified names are needed because FragmentOne, FragmentTwo and
                // FragmentThree are already imported from the Fragment package; these are the
                // YuGou classes with the same names.
                easy_indicator.setViewPage(vp, new FragmentAdapter(getSupportFragmentManager(), new Fragment[]{new cc.caltetia.yungou.shopping.Activity.Fragment.YuGou.FragmentOne(), new cc.caltetia.yungou.shopping.Activity.Fragment.YuGou.FragmentTwo(), new cc.caltetia.yungou.shopping.Activity.Fragment.YuGou.FragmentThree()}));
                navigationBar.setNaviTitle("预购订单");
                break;
            case "3":
                easy_indicator.setTabTitles(shippingTitles);//待发货/待收货/已完成
                // Same titles as type "1", but with the pages from the YuGou zj fragments.
                easy_indicator.setViewPage(vp, new FragmentAdapter(getSupportFragmentManager(), new Fragment[]{new Fragmentzjone(), new Fragmentzjtwo(), new Fragmentzjtherr()}));
                navigationBar.setNaviTitle("中签记录");
                break;
            case "4":
                easy_indicator.setTabTitles(tuhao);//初级/中级/高级预购区
                easy_indicator.setViewPage(vp, new FragmentAdapter(getSupportFragmentManager(), new Fragment[]{new FragmentTuhaoone(), new FragmentTuhaotwo(), new FragmentTuhaothree()}));
                navigationBar.setNaviTitle("预购分区");
                break;
        }
        easy_indicator.setOnTabClickListener(new EasyIndicator.onTabClickListener() {
            @Override
            public void onTabClick(String title, int position) {
                // The listener only logs the title and position.
                Log.i(TAG, title + "::" + position);
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Empty switch: no view here registers this activity as its click listener.
        switch (v.getId()) {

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
