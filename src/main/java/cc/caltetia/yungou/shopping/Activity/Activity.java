/*
 * Skeleton screen that sets no content view and whose iniview does nothing, so onCreate only runs
 * the base setup. The navigation bar's left callback finishes the activity, and the other
 * callbacks are empty.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.os.Bundle;
import android.view.View;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

public class Activity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniview();
    }

    private void iniview() {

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
