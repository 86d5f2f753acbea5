/*
 * Offers two ways to reach password_Activity: ll_telyz opens it with type "1" and ll_yxyz with
 * type "3", while tv_tel shows the logged-in mobile. The left navigation button closes the screen.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

public class ed_passwordActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    private NavigationBar navigationBar;
    private LinearLayout ll_telyz;
    private LinearLayout ll_yxyz;
    private TextView tv_tel;
    /**
     * Reused by both branches of onClick; each tap builds a fresh Intent before starting it.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edpasswprd);
        iniview();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        ll_telyz = (LinearLayout) findViewById(R.id.ll_telyz);
        ll_yxyz = (LinearLayout) findViewById(R.id.ll_yxyz);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        // Concatenating an empty string turns the value into a String, so setText shows it as text
        // whatever type getMobile returns.
        tv_tel.setText(LoginUtils.getMobile() + "");
        ll_telyz.setOnClickListener(this);
        ll_yxyz.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_telyz:
                intent = new Intent(this, password_Activity.class);
                // The "type" extra is a String, so the receiving screen has to read it with
                // getStringExtra rather than an int getter.
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.ll_yxyz:
                intent = new Intent(this, password_Activity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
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
