/*
 * Shows the user's delivery addresses through one adapter built once in iniview over arrayList.
 * Each reload clears and refills that same list in place and notifies the adapter, so the ListView
 * never gets a new adapter. Every reload goes through deleteBank, which onResume and the adapter's
 * IAddListListener callback both reach. The reply then shows either the list or im_pin, depending
 * on whether any address came back.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.AddressAdapter;
import cc.caltetia.yungou.shopping.Gson.AddListGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Delivery address screen: the user's addresses (deliveryAddress/getListByJson, read whenever the
 * screen is resumed), or the im_pin picture when there are none; add_address opens
 * AddaddressActivity. The left navigation button closes it.
 */
public class Delivery_addressActivity extends BaseActivity implements View.OnClickListener , NavigationBar.NavigationBarListener, AddressAdapter.IAddListListener {
    private NavigationBar navigationBar;
    private ListView lv_address;
    private Button add_address;
    private ImageView im_pin;

    private AddressAdapter adapter;
    /**
     * Shared with the adapter, so it must be refilled in place rather than replaced.
     */
    private ArrayList<AddListGson.ResultBean.ListBean> arrayList;
    /**
     * Holds this activity; used only to build the adapter.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recieve_address);
        iniview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up an address added in AddaddressActivity when this
        // screen returns to the foreground.
        deleteBank();
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        lv_address=(ListView)findViewById(R.id.lv_address);
        add_address=(Button)findViewById(R.id.add_address);
        im_pin = (ImageView) findViewById(R.id.im_pin);
        add_address.setOnClickListener(this);
        arrayList=new ArrayList<>();
        mContext=Delivery_addressActivity.this;
        adapter = new AddressAdapter(mContext, arrayList);
        // Lets the adapter call deleteBank on this activity.
        adapter.setIDeleteListener(this);
        lv_address.setAdapter(adapter);
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject jo) {
        super.onMessageResponseSuccess(url, jo);
        switch (url) {
            case "deliveryAddress/getListByJson":
                AddListGson addListGson = new Gson().fromJson(jo.toString(), AddListGson.class);
                arrayList.clear();
                arrayList.addAll(addListGson.getResult().getList());
                adapter.notifyDataSetChanged();
                // An empty reply shows im_pin and hides lv_address; one or more addresses do the
                // reverse.
                im_pin.setVisibility(arrayList.size() < 1 ? View.VISIBLE : View.GONE);
                lv_address.setVisibility(arrayList.size() < 1 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                Intent intent = new Intent(this, AddaddressActivity.class);
                intent.putExtra("type", "new");
                startActivity(intent);
                break;
        }
    }

    /** Reloads the list, also after the adapter set a default or deleted an address. */
    @Override
    public void deleteBank() {
        // Each call uses a new ModeUtils and an empty JSONObject; the reply is handled in
        // onMessageResponseSuccess.
        new ModeUtils().ajxaCallBack("deliveryAddress/getListByJson", new JSONObject(), this);
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
