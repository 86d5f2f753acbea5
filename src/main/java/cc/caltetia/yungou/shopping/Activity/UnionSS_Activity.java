/*
 * Runs a keyword search screen that looks up either goods or team members, chosen by the "type"
 * extra of the launching intent. iniview reads that extra and wires the views. After that, each
 * edit that leaves more than one character in the search box, and each retry tap on the loading
 * pager, posts the keyword to one of two paths through ModeUtils with this activity as the
 * callback. onMessageResponseSuccess matches the same path strings, parses the JSON with Gson into
 * unionssGson or goodsList, and switches the loading pager between its empty page and its content
 * page. Item clicks read those same fields by position, so each field must hold the list that is
 * on screen.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.GoodsAdapter;
import cc.caltetia.yungou.shopping.Adapter.UnionssAdapter;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Gson.UnionssGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟搜索
 */
public class UnionSS_Activity extends BaseActivity implements View.OnClickListener, NavigationBar.NavigationBarListener {

    private EditText ed_ss;
    private TextView tv_delete;
    private TextView tv_name;
    private TextView tv_nicename;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_sum;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private ImageView im_sousuo;
    private TextView tv_five;
    private ImageView im_guanbi;
    private LinearLayout ll_gx;
    private TextView tv_gx;

    /**
     * Holds the last team response that was parsed; the item click reads its list by position, and
     * the team adapter was built from that same list.
     */
    private UnionssGson unionssGson;
    private GoodsAdapter goodsAdapter;
    private UnionssAdapter adapter;
    protected Gson mGson;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private ListView lv_ss;

    /**
     * Compared with the "type" extra; any other value, including one that differs only in case,
     * selects the team search, because every check uses equals.
     */
    private String GOODS = "good";//获取字段存储值
    private String type;


    private LoadingPager loadingPager;

    private View popView1;
    private PopupWindow popup2;
    private ArrayList<HomeGoodsGson.ResultBean.PageDataBean> goodsList;
    private RelativeLayout rring;


    // 搜索框变化
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            // Searching starts at two characters: "a" sends nothing, "ab" sends a request, and
            // each later keystroke sends another request with the whole text.
            if (ed_ss.getText().toString().length() > 1) {
                // A new ModeUtils and a new parameter object are made for each keystroke, so no
                // keyword from an earlier request carries over.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                if (type.equals(GOODS)) {//判断是否获取商品数据
                    try {
                        parameters.put("keyword", ed_ss.getText().toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This path string must match a case in onMessageResponseSuccess, or the
                    // switch there does nothing with the response.
                    modeUtils.ajxaCallBack("goods/searchByJson", parameters, UnionSS_Activity.this);
                } else {
                    try {
                        parameters.put("keyword", ed_ss.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("team/searchByKeyword", parameters, UnionSS_Activity.this);
                }

            }
        }

        @Override
        public void afterTextChanged(Editable arg0) {


        }

    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unionss);
        iniview();
    }



    private void iniview() {
        Intent intent = getIntent();
        // Read before any listener is set, because the watcher, the retry and the item click all
        // branch on this value.
        type = intent.getExtras().getString("type");

        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);

        // The pager stays on page 1 until a response switches it to page 4 or 5.
        loadingPager.showPager(1);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {//网络加载异常点击重试
                // Sends the same request as the watcher, but without the length check, so a retry
                // goes out even when the box holds fewer than two characters.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                if (type.equals(GOODS)) {//判断是否获取商品数据
                    try {
                        parameters.put("keyword", ed_ss.getText().toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("goods/searchByJson", parameters, UnionSS_Activity.this);
                } else {
                    try {
                        parameters.put("keyword", ed_ss.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("team/searchByKeyword", parameters, UnionSS_Activity.this);
                }

            }
        });


        ed_ss = ((EditText) findViewById(R.id.ed_ss));
        ed_ss.addTextChangedListener(watcher);

        lv_ss = (ListView) findViewById(R.id.lv_ss);

        tv_delete = (TextView) findViewById(R.id.tv_delete);

        rring = (RelativeLayout) findViewById(R.id.rring);

        tv_delete.setOnClickListener(this);
        lv_ss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals(GOODS)) {
                    Intent intent = new Intent(UnionSS_Activity.this, Order_DetailsActivity.class);
                    // Position indexes the goods list held in the field, which is the
                    // same list the goods adapter shows.
                    intent.putExtra("id", goodsList.get(position).getGoodsuid());
                    startActivity(intent);

                } else {

                    // Each tap inflates a new popup and points the popup view fields at its views,
                    // so those fields always refer to the latest popup.
                    popView1 = View.inflate(UnionSS_Activity.this, R.layout.pop_lianmeng, null);
                    popup2 = new PopupWindow(popView1);
                    // 设置宽度
                    popup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    // 设置高度
                    popup2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popView1.setScrollbarFadingEnabled(true);
                    popup2.setFocusable(true);
                    popup2.setTouchable(true);
                    popView1.setFocusable(true);
                    // Outside touch together with the background drawable set next lets a tap
                    // outside the popup close it; focusable lets the popup take key input.
                    popup2.setOutsideTouchable(true);
                    popup2.setBackgroundDrawable(new BitmapDrawable());
                    popup2.setFocusable(true);
                    // 设置动画效果
                    popup2.setAnimationStyle(R.style.pop_filter_anim);

                    // 设置弹窗位置
                    popup2.showAsDropDown(rring, 0, 0);

                    im_guanbi = (ImageView) popView1.findViewById(R.id.im_guanbi);
                    tv_name = (TextView) popView1.findViewById(R.id.tv_name);
                    tv_nicename = (TextView) popView1.findViewById(R.id.tv_nicename);
                    tv_time = (TextView) popView1.findViewById(R.id.tv_time);
                    tv_type = (TextView) popView1.findViewById(R.id.tv_type);
                    tv_sum = (TextView) popView1.findViewById(R.id.tv_sum);


                    ll_gx = (LinearLayout) popView1.findViewById(R.id.ll_gx);
                    ll_gx.setVisibility(View.VISIBLE);

                    tv_gx = (TextView) popView1.findViewById(R.id.tv_gx);



                    // Rows are read from unionssGson at the tapped position, which lines up with
                    // the adapter because both come from the same response.
                    tv_gx.setText(unionssGson.getResult().getList().get(position).getLevel());


                    im_guanbi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popup2.dismiss();
                        }
                    });
                    tv_name.setText(unionssGson.getResult().getList().get(position).getName());
                    tv_nicename.setText(unionssGson.getResult().getList().get(position).getNickname());
                    tv_time.setText(unionssGson.getResult().getList().get(position).getRegtime());

                    // Role and class names are joined as "role  (class)", with two spaces before
                    // the bracket.
                    tv_type.setText(unionssGson.getResult().getList().get(position).getRoleuidname() + "  ("
                            + unionssGson.getResult().getList().get(position).getClasstypename() + ")");


                    // With a role of "A" and an empty class name, the joined text would be "A
                    // ()", so it is replaced by "A" alone.
                    if (unionssGson.getResult().getList().get(position).getClasstypename().equals("")) {

                        tv_type.setText(unionssGson.getResult().getList().get(position).getRoleuidname());

                    }

                    // Appending an empty string turns the count into text before it is set.
                    tv_sum.setText(unionssGson.getResult().getList().get(position).getCountinvite() + "");


                }

            }
        });

    }


    @Override

    public void onMessageResponseSuccess(String url, JSONObject data) {

        // Base handling runs first, then the url chooses the parser; a url that matches neither
        // case is handled only by the base class.
        super.onMessageResponseSuccess(url, data);
        // A new Gson is made for every response and stored in the field.
        mGson = new Gson();
        switch (url) {
            case "team/searchByKeyword":

                unionssGson = mGson.fromJson(data.toString(), UnionssGson.class);

                // An empty team list shows page 4 and leaves the current adapter and unionssGson
                // pointing at the new, empty result.
                if (unionssGson.getResult().getList().size() == 0) {

                    loadingPager.showPager(4);

                } else {

                    loadingPager.showPager(5);

                    // This local list is not the goods field, so team results never touch it;
                    // each team response builds a new adapter that replaces the old one.
                    ArrayList<UnionssGson.ResultBean.ListBean> teamList = new ArrayList<>();

                    teamList.addAll(unionssGson.getResult().getList());

                    adapter = new UnionssAdapter(UnionSS_Activity.this, teamList);

                    lv_ss.setAdapter(adapter);

                }

                break;
            case "goods/searchByJson":
                HomeGoodsGson goodsGson = mGson.fromJson(data.toString(), HomeGoodsGson.class);

                // Returns before goodsList is touched, so the rows from the previous keyword stay
                // in the list behind page 4.
                if(goodsGson.getResult().getPageData().size() == 0){

                    loadingPager.showPager(4);

                    return;
                }

                loadingPager.showPager(5);

                // A new list and adapter are built only on the first goods response or when the
                // list has no adapter. After that, each keyword's results replace the rows in
                // goodsList. For example, 3 rows followed by 2 rows shows 2 rows.
                if (goodsAdapter == null || lv_ss.getAdapter() == null) {

                    goodsList = new ArrayList<>();
                    goodsList.addAll(goodsGson.getResult().getPageData());
                    goodsAdapter = new GoodsAdapter(UnionSS_Activity.this, goodsList);

                    lv_ss.setAdapter(goodsAdapter);
                } else {

                    // Clearing and refilling the same list object keeps goodsAdapter and the item
                    // click reading one shared list; notifyDataSetChanged then redraws the rows.
                    goodsList.clear();
                    goodsList.addAll(goodsGson.getResult().getPageData());
                    goodsAdapter.notifyDataSetChanged();

                }
                break;

        }
    }

    @Override
    public void onClick(View v) {

        // tv_delete is the only view that registers this listener, so its id is the only case.
        switch (v.getId()) {

            case R.id.tv_delete://关闭搜索界面
                finish();
                break;

        }
    }

    @Override
    public void navigationLeft() {
        // The left navigation button closes the search screen, the same as tv_delete.
        finish();
    }

    @Override
    public void navigationRight() {

    }
}
