/*
 * Form for creating or editing a delivery address: name, phone, detailed address, a region chosen
 * in a three-level popup picker, and a default flag, saved through deliveryAddress/editCheck.
 * onCreate binds the views, then inimode requests the region tree through LoginModel and, when the
 * intent type is "edit", loads the existing address by uid. The region tree arrives in net4city,
 * which builds the picker. The picker's state (type, the two remembered positions, and the areas
 * and cityss lists) is shared between its tab headers and its grid clicks. A save reply with code
 * "0" closes the screen.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.CityAdapter;
import cc.caltetia.yungou.shopping.Gson.AddListGson;
import cc.caltetia.yungou.shopping.Gson.CityGson;
import cc.caltetia.yungou.shopping.Gson.NewAddGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.RegularUtils;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginMDelegate;
import cc.caltetia.yungou.shopping.madel.MainMader.Login.LoginModel;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddaddressActivity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener, LoginMDelegate {

    private NavigationBar navigationBar;
    private LoginModel loginModel;
    private EditText edname, edtel, eddetailed;
    private TextView area;
    private TextView item_receive_tv_default;
    private CityAdapter cityadapter;
    private PopupWindow popup2, popup1;
    private GridView gv_city;
    /**
     * type is the picker level on screen: 1 for the top-level entries in datas, 2 for their
     * children in areas, and 3 for the grandchildren in cityss. sheng_position and shi_position
     * keep the indices chosen at levels 1 and 2, which are used later to build the label.
     */
    private int type = 1, sheng_position, shi_position;
    /**
     * city_code starts empty, so saving is refused until a region is picked or loaded from an
     * existing address.
     */
    private String city_id, city_code = "";
    private View popView2, popView1;
    private TextView tv_sheng, tv_shi, tv_qu;
    /**
     * The tab header listeners are the only code that empties areas and cityss; the grid handler
     * only appends to them.
     */
    ArrayList<CityGson.ResultBean.DataBean> datas = new ArrayList<>();
    ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> areas = new ArrayList<>();
    ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> cityss = new ArrayList<>();
    /**
     * xzqhcode holds the chosen region's postcode and is sent as postcode, while city_code holds
     * the region code and is sent as xzqhcode.
     */
    private String name, tel, xxdz, xzqhcode;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    //传过来的类型
    private String types, uid;
    //网络请求用到的gson类
    protected Gson mGson;
    /**
     * leixing is 1 while the default box is ticked and 0 otherwise.
     */
    private int leixing = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        // ini must run before inimode, because replies to both of its requests write into the
        // views that ini binds.
        ini();
        inimode();
    }

    private void inimode() {
        loginModel = new LoginModel();
        // The region data comes back on its own through net4city, independently of the address
        // request below.
        loginModel.getcity(this);
        Intent intent = getIntent();
        // The caller must supply a "type" extra. Only "edit" loads an existing address and adds
        // its uid to the save request; any other value creates a new address.
        types = intent.getExtras().getString("type");
        if (types.equals("edit")) {
            uid = intent.getExtras().getString("uid");
            modeUtils = new ModeUtils();
            parameters = new JSONObject();
            try {
                parameters.put("uid", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            modeUtils.ajxaCallBack("deliveryAddress/getListByJson", parameters, this);
        }
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject jo) {
        super.onMessageResponseSuccess(url, jo);
        mGson = new Gson();
        switch (url) {
            case "deliveryAddress/getListByJson":
                final AddListGson addListGson = mGson.fromJson(jo.toString(), AddListGson.class);
                // Only the first returned address fills the form. An empty list leaves the form
                // blank and keeps the original title.
                if (addListGson.getResult().getList().size() >= 1) {
                    navigationBar.setNaviTitle("修改收货地址");
                    edname.setText(addListGson.getResult().getList().get(0).getFullname());
                    edtel.setText(addListGson.getResult().getList().get(0).getMobile());
                    eddetailed.setText(addListGson.getResult().getList().get(0).getAddressdetail());
                    area.setText(addListGson.getResult().getList().get(0).getXzqhcodename());
                    // Filling city_code here lets an edited address be saved without reopening the
                    // region picker.
                    city_code = addListGson.getResult().getList().get(0).getXzqhcode();
                    xzqhcode = addListGson.getResult().getList().get(0).getPostcode();
                }
                break;
            case "deliveryAddress/editCheck":
                NewAddGson newAddGson = mGson.fromJson(jo.toString(), NewAddGson.class);
                // Only code "0" counts as success, which shows a toast and closes the screen. Any
                // other code leaves the form open with no message.
                if (newAddGson.getCode().equals("0")) {
                    showToast("保存成功");
                    finish();
                }
                break;
        }
    }

    private void ini() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        area = (TextView) findViewById(R.id.area);
        item_receive_tv_default = (TextView) findViewById(R.id.item_receive_tv_default);
        edname = (EditText) findViewById(R.id.edname);
        edtel = (EditText) findViewById(R.id.edtel);
        eddetailed = (EditText) findViewById(R.id.eddetailed);

        item_receive_tv_default.setOnClickListener(this);
        area.setOnClickListener(this);
        eddetailed.setOnClickListener(this);
        edtel.setOnClickListener(this);
        edname.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area:
                closeKeyBoard();
                // Before the areas arrive there is no picker yet: the progress shows, and net4city
                // opens the picker when they come.
                if (popup2 != null) {
                    popup2.showAsDropDown(area, 0, 0);
                } else {
                    showProgress(null);
                }
                break;
            case R.id.item_receive_tv_default:
                // Tapping the default label flips leixing between 0 and 1 and swaps the left icon
                // to match.
                if (leixing == 0) {
                    leixing = 1;
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.pic_gou);
                    // setCompoundDrawables draws nothing unless the drawable's bounds are set, so
                    // each icon gets bounds equal to its minimum size first.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    item_receive_tv_default.setCompoundDrawables(drawableLeft, null, null, null);
                } else {
                    leixing = 0;
                    Drawable drawableLeft = getResources().getDrawable(R.mipmap.pic_quan);
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    item_receive_tv_default.setCompoundDrawables(drawableLeft, null, null, null);
                }

                break;
        }
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {
        name = edname.getText().toString();
        tel = edtel.getText().toString();
        xxdz = eddetailed.getText().toString();
        if (name.equals("")) {
            showToast("请输入姓名");
        } else if (!RegularUtils.isMobileNum(edtel.getText().toString()) || edtel.getText().length() != 11) {
            showToast("请输入正确的手机号");
        } else if (xxdz.equals("")) {
            showToast("请输入详细地址");
        } else if (city_code.equals("")) {
            showToast("请选择所在区域");
        } else {
            modeUtils = new ModeUtils();
            parameters = new JSONObject();
            try {
                // In edit mode the uid goes with the request; a new address is sent without one.
                if (types.equals("edit")) {
                    parameters.put("uid", uid);
                }
                parameters.put("addressdetail", xxdz);
                parameters.put("xzqhcode", city_code);
                parameters.put("postcode", xzqhcode);
                parameters.put("fullname", name);
                parameters.put("mobile", tel);
                // isdefault is sent only while the box is ticked; otherwise the key is left out
                // entirely.
                if (leixing == 1) {
                    parameters.put("isdefault", "01-1");
                }
                parameters.put("useruid", LoginUtils.getUID());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The reply is handled by the deliveryAddress/editCheck case in
            // onMessageResponseSuccess.
            modeUtils.ajxaCallBack("deliveryAddress/editCheck", parameters, this);
        }
    }

    /**
     * Of the LoginMDelegate callbacks, only net4city does any work on this screen.
     */
    @Override
    public void net4Login() {

    }

    @Override
    public void net4loginSuccess() {

    }

    @Override
    public void net4edSuccess() {

    }

    @Override
    public void net4telSuccess() {

    }

    @Override
    public void net4fail() {

    }

    @Override
    public void net4outlogin() {

    }

    @Override
    public void net4city(CityGson cityGson) {
        // Copies the top-level regions into datas, builds the popup, then wires the tab headers
        // and the grid. Every item the picker shows comes from this one reply.
        List<CityGson.ResultBean.DataBean> data = cityGson.getResult().getData();

        for (CityGson.ResultBean.DataBean node : data) {

            datas.add(node);
        }

        cityadapter = new CityAdapter(this, datas, areas, cityss, 1, 0, 0);

        popView2 = View.inflate(this, R.layout.pop_city, null);
        popup2 = new PopupWindow(popView2);
        popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popView2.setScrollbarFadingEnabled(true);
        popup2.setFocusable(true);
        popup2.setTouchable(true);

        popView2.setFocusable(true);
        popup2.setOutsideTouchable(true);
        // A background drawable is set so that setOutsideTouchable lets taps outside the popup
        // dismiss it.
        popup2.setBackgroundDrawable(new BitmapDrawable());
        popup2.setFocusable(true);
        popup2.setAnimationStyle(R.style.pop_filter_anim);

        // When pd is non-null, the picker opens now and dimessProgress is called. Otherwise it
        // first appears on the next tap of the area field.
        if (pd != null) {
            popup2.showAsDropDown(area, 0, 0);
            dimessProgress();
        }

        tv_sheng = (TextView) popView2.findViewById(R.id.tv_sheng);
        tv_shi = (TextView) popView2.findViewById(R.id.tv_shi);
        tv_qu = (TextView) popView2.findViewById(R.id.tv_qu);
        tv_sheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to level 1 from a deeper level clears both child lists, so the next
                // top-level pick refills areas from empty instead of appending to the old
                // children.
                if (type != 1) {
                    areas.clear();
                    cityss.clear();
                }
                type = 1;


                tv_sheng.setTextColor(Color.parseColor("#000000"));
                tv_qu.setTextColor(Color.parseColor("#379FE8"));
                tv_shi.setTextColor(Color.parseColor("#379FE8"));
                cityadapter = new CityAdapter(AddaddressActivity.this, datas, areas, cityss, 1, 0, 0);
                cityadapter.notifyDataSetChanged();
                gv_city.setAdapter(cityadapter);
            }
        });

        tv_shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second tab acts only after a top-level entry has been chosen (type 2 or 3).
                // It drops the third-level items and redraws the level 2 grid from areas.
                if (type != 1) {
                    type = 2;

                    cityss.clear();
                    tv_sheng.setTextColor(Color.parseColor("#379FE8"));
                    tv_qu.setTextColor(Color.parseColor("#379FE8"));
                    tv_shi.setTextColor(Color.parseColor("#000000"));
                    cityadapter = new CityAdapter(AddaddressActivity.this, datas, areas, cityss, type, sheng_position, sheng_position);
                    cityadapter.notifyDataSetChanged();
                    gv_city.setAdapter(cityadapter);
                }
            }
        });
        gv_city = (GridView) popView2.findViewById(R.id.gv_city);
        gv_city.setAdapter(cityadapter);
        gv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each grid tap moves one level deeper. For example, tapping index 4 at level 1
                // stores sheng_position 4, appends that entry's children to areas, and switches
                // the grid to level 2.
                switch (type) {
                    case 1:
                        type = 2;

                        tv_sheng.setTextColor(Color.parseColor("#379FE8"));
                        tv_qu.setTextColor(Color.parseColor("#379FE8"));
                        tv_shi.setTextColor(Color.parseColor("#000000"));
                        sheng_position = position;
                        List<CityGson.ResultBean.DataBean.ChildBeanX> child = datas.get(position).getChild();
                        for (CityGson.ResultBean.DataBean.ChildBeanX node : child) {
                            areas.add(node);
                        }
                        cityadapter = new CityAdapter(AddaddressActivity.this, datas, areas, cityss, type, position, 0);
                        cityadapter.notifyDataSetChanged();
                        gv_city.setAdapter(cityadapter);
                        break;
                    case 2:

                        tv_sheng.setTextColor(Color.parseColor("#379FE8"));
                        tv_qu.setTextColor(Color.parseColor("#000000"));
                        tv_shi.setTextColor(Color.parseColor("#379FE8"));
                        // At level 2, an isnode value of "1" marks an entry with no further level.
                        // The label becomes the top-level name plus this name, both codes are
                        // stored, and the popup closes while type stays 2.
                        if (areas.get(position).getIsnode().equals("1")) {
                            city_id = areas.get(position).getCode();
                            area.setText(datas.get(sheng_position).getName() + " " + areas.get(position).getName());
                            popup2.dismiss();
                            city_code = areas.get(position).getCode();
                            xzqhcode = areas.get(position).getPostcode();
                        } else {
                            // Otherwise the entry's children are appended to cityss, shi_position
                            // keeps its index, and the grid moves to level 3.
                            type = 3;
                            shi_position = position;
                            List<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> city = areas.get(position).getChild();
                            for (CityGson.ResultBean.DataBean.ChildBeanX.ChildBean citys : city) {
                                cityss.add(citys);
                            }
                            cityadapter = new CityAdapter(AddaddressActivity.this, datas, areas, cityss, type, position, sheng_position);
                            cityadapter.notifyDataSetChanged();
                            gv_city.setAdapter(cityadapter);
                        }
                        break;
                    case 3:
                        // A level 3 tap completes the choice. The label joins the three names with
                        // spaces, for example "A B C", and the code and postcode come from the
                        // third-level entry.
                        city_id = cityss.get(position).getCode();
                        area.setText(datas.get(sheng_position).getName() + " " + areas.get(shi_position).getName() + " " + cityss.get(position).getName());
                        city_code = cityss.get(position).getCode();
                        xzqhcode = cityss.get(position).getPostcode();
                        // type is not reset when the popup closes, so reopening it shows the level
                        // that was last displayed.
                        popup2.dismiss();
                        break;
                }
            }
        });
    }
}
