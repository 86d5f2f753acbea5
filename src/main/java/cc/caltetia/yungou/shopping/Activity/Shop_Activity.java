/*
 * Menu screen with two rows that both open Direct_Actvitiy, told apart only by the string extra
 * "type": "1" for the apply_for_a_shop row and "2" for the ll_yg row. The navigation bar's left
 * button finishes the screen; the right button does nothing.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

public class Shop_Activity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {
   private RelativeLayout apply_for_a_shop;
    private NavigationBar navigationBar;
    /**
     * Both click cases share this field. Each tap overwrites it with a fresh Intent, so no extra
     * carries over from the previous tap.
     */
    private Intent intent;
    private RelativeLayout ll_yg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        iniview();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        apply_for_a_shop = (RelativeLayout) findViewById(R.id.apply_for_a_shop);
        ll_yg = (RelativeLayout) findViewById(R.id.ll_yg);
        ll_yg.setOnClickListener(this);
        apply_for_a_shop.setOnClickListener(this);
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_for_a_shop:
                intent=new Intent(this,Direct_Actvitiy.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.ll_yg:
                intent=new Intent(this,Direct_Actvitiy.class);
                intent.putExtra("type","2");
                startActivity(intent);
                break;
        }

    }
}
