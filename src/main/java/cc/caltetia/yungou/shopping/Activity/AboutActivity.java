/*
 * Shows an about screen whose only live content is the app's version name, read from the package
 * manager and written into a label once the layout is inflated. The navigation bar's left button
 * closes the screen, and its other callbacks do nothing.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

public class AboutActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    private NavigationBar navigationBar;
    private TextView tv_banben;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        iniview();
    }

    //获取版本号
    private String getVersion() {
        // Looks up this app's own package with flags 0, so only basic PackageInfo fields such as
        // versionName are filled in. If the lookup throws, the error text is returned in place of
        // a version.
        PackageManager pm = getPackageManager();
        PackageInfo packinfo = null;
        String versionName = "";
        try {
            packinfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "版本号错误";

        }
        return versionName;
    }

    private void iniview() {
        //导航条
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        tv_banben = (TextView) findViewById(R.id.tv_banben);
        // For a version name of 1.2 the label reads 当前版本：v1.2, and the failure text is shown after
        // the same prefix.
        tv_banben.setText("当前版本：v" + getVersion());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
