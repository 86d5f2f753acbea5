/*
 * Shows the binding layout and wires only the navigation bar, whose left action closes the screen.
 * The click handler and the right action are empty, so the screen does nothing else.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

public class BindingActivity extends BaseActivity implements View.OnClickListener ,NavigationBar.NavigationBarListener{
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding);
        iniview();
    }

    private void iniview() {
        navigationBar=(NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
