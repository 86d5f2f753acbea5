/*
 * Shows a list of delivery addresses. ModeUtils.ajxaCallBack requests them from
 * "deliveryAddress/getListByJson" with an empty JSON body, and the reply arrives in
 * onMessageResponseSuccess, which parses it with Gson and shows either the list or an empty-state
 * image. The same request is sent from onCreate, onResume and the adapter's deleteBank callback,
 * so returning from the add screen or deleting an entry reloads the list. Because onResume also
 * runs right after onCreate, the first open sends the request from both.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class ReceiveAddressActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, AddressAdapter.IAddListListener {
    private NavigationBar navigationBar;
    private Button add_address;
    private ModeUtils modeUtils;
    private ListView lv_address;
    private JSONObject parameters;
    private AddressAdapter adapter;
    private ImageView im_pin;
    /**
     * Rows backing the current adapter. A non-empty response replaces this list, and the click
     * handler indexes it by ListView position.
     */
    private ArrayList<AddListGson.ResultBean.ListBean> arrayList;

    protected Gson mGson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recieve_address);
        iniview();
        inimode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("deliveryAddress/getListByJson", parameters, this);
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("deliveryAddress/getListByJson", parameters, this);
    }

    private void iniview() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        add_address = (Button) findViewById(R.id.add_address);
        lv_address = (ListView) findViewById(R.id.lv_address);
        im_pin = (ImageView) findViewById(R.id.im_pin);
        add_address.setOnClickListener(this);

        // When opened for picking an address, return the tapped one to the caller
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = getIntent();
                // The launching intent must carry a String extra "TAG". For any value other than
                // "edadd", a tap does nothing.
                if (intent.getExtras().getString("TAG").equals("edadd")) {
                    // The chosen ListBean is attached to the caller's own intent, so it must be
                    // Serializable or Parcelable for this putExtra overload.
                    intent.putExtra("info", arrayList.get(position));
                    setResult(0, intent);
                    ReceiveAddressActivity.this.finish();
                }

            }
        });
    }
    @Override
    public void onMessageResponseSuccess(String method, JSONObject jo) {
        super.onMessageResponseSuccess(method, jo);
        mGson = new Gson();
        switch (method) {
            case "deliveryAddress/getListByJson":
                AddListGson addListGson = mGson.fromJson(jo.toString(), AddListGson.class);
                // A list with no entries shows im_pin and hides the ListView. One or more entries
                // do the reverse.
                if (addListGson.getResult().getList().size() < 1) {
                    im_pin.setVisibility(View.VISIBLE);
                    lv_address.setVisibility(View.GONE);
                } else {
                    im_pin.setVisibility(View.GONE);
                    lv_address.setVisibility(View.VISIBLE);
                    arrayList = new ArrayList<>();
                    arrayList.addAll(addListGson.getResult().getList());
                    // Each response builds a new adapter and registers this activity as its
                    // listener, so deleteBank can trigger a reload.
                    adapter = new AddressAdapter(this, arrayList);
                    adapter.setIDeleteListener(this);
                    lv_address.setAdapter(adapter);

                }
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_address:
                Intent intent = new Intent(this, AddaddressActivity.class);
                // The "type" extra is "new". When that screen closes, onResume refetches the list.
                intent.putExtra("type", "new");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void navigationLeft() {
        this.finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void deleteBank() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("deliveryAddress/getListByJson", parameters, this);
    }
}
