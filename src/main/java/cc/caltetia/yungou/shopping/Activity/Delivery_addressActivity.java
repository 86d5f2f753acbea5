package cc.caltetia.yungou.shopping.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.AddressAdapter;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import java.util.ArrayList;

/**
 * Delivery address screen. The left navigation button closes it.
 */
public class Delivery_addressActivity extends BaseActivity implements View.OnClickListener , NavigationBar.NavigationBarListener {
    private NavigationBar navigationBar;
    private ListView lv_address;
    private Button add_address;

    private AddressAdapter adapter;
    private ArrayList<String> arrayList;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recieve_address);
        iniview();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        lv_address=(ListView)findViewById(R.id.lv_address);
        add_address=(Button)findViewById(R.id.add_address);
        arrayList=new ArrayList<>();
        // This fills the list with 15 entries, "aaa0" through "aaa14".
        for(int i=0;i<15;i++){
            arrayList.add("aaa"+i);
        }
        // mContext holds this activity instance.
        mContext=Delivery_addressActivity.this;
        lv_address.setAdapter(adapter);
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
