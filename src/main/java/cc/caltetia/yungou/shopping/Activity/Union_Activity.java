/*
 * Shows a team screen: a header of award totals and counts, plus a four-column grid of team
 * members loaded page by page. onCreate binds the views and creates the list and adapter, then
 * requests "team/informationByJson". That response fills the header and chains the first
 * "team/searchTeamByJson" request. Each list response appends its page to arrayList, which the
 * GridAdapter displays. It also records totalPage and advances mune, so the scroll listener can
 * ask for the next page. One shared parameters object carries the paging fields for every list
 * request, and tapping a member opens a popup with that member's details.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.GridAdapter;
import cc.caltetia.yungou.shopping.Gson.LMLbGson;
import cc.caltetia.yungou.shopping.Gson.LianMengGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.HorizontalView.HorizontalListViewAdapter;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;
import cc.caltetia.yungou.shopping.view.loadingView.ObservableScrollView;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联盟
 */

public class Union_Activity extends BaseActivity implements View.OnClickListener,NavigationBar.NavigationBarListener,GridAdapter.OnItemClickListener  {

    View olderSelectView = null;
    HorizontalListViewAdapter hListViewAdapter;
    private RoundImageView im;
    private TextView tv_tx;
    private TextView tv_qh;
    private ImageView im_sousuo;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private ProgressBar progress;
    private TextView tv_five;
    private TextView tv_bfb;
    private TextView tv_wotd;
    private PopupWindow popup2;
    private static RecyclerView recyclerview;
    private GridAdapter mAdapter;
    /**
     * Request body shared by every call. It is sent empty for the header request, then gains
     * totalRecord and pageNum before each list request. Because it keeps the last pageNum sent,
     * the scroll listener reads it to avoid asking for the same page twice.
     */
    private JSONObject parameters;
    private Intent intent;
    private LianMengGson lianMengGson;
    private LMLbGson lmLbGson;
    private TextView tv_name;
    private TextView tv_nicename;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_sum;
    private ImageView im_guanbi;
    private View popView1;
    /**
     * totalPage stays 0 until the first list response arrives, so the check totalPage >= mune
     * blocks scroll loading before then.
     */
    private int totalPage;
    private LinearLayout topview_left_layout;
    private NavigationBar navigationBar;
    private ArrayList<LMLbGson.ResultBean.PageDataBean> arrayList;
    protected Gson mGson;
    private ModeUtils modeUtils;
    /**
     * Next page number to request. It starts at 1 and is incremented after each list response, so
     * after page 1 arrives it is 2.
     */
    private int mune = 1;
    private GridView gv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union);

        // iniview must run first, because the response handler writes into the views, arrayList
        // and mAdapter that it creates.
        iniview();
        inimode();
        initUI();
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The header request goes out with the still-empty parameters; the list request is only
        // sent from its response, once countinvite is known.
        modeUtils.ajxaCallBack("team/informationByJson",parameters,this);

    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject jo) {
        super.onMessageResponseSuccess(url, jo);
        mGson = new Gson();
        switch (url) {
            case "team/informationByJson":      //联盟主顶部数据
                lianMengGson = mGson.fromJson(jo.toString(), LianMengGson.class);

                im.setImageWithURL(this, lianMengGson.getResult().getHeadimgurl());
                // The three award totals are shown with a currency sign prefixed; the invite count
                // and the period number are formatted into surrounding text.
                tv_one.setText("￥"+lianMengGson.getResult().getAwardall());
                tv_two.setText("￥"+lianMengGson.getResult().getAward2all());
                tv_three.setText("￥"+lianMengGson.getResult().getAward3all());
                tv_five.setText(lianMengGson.getResult().getCountinvite() + "人");
                tv_qh.setText("第"+lianMengGson.getResult().getCount()+"期投资分红");

                tv_bfb.setText(lianMengGson.getResult().getCountinvite()+"%");
                tv_wotd.setText(lianMengGson.getResult().getCountgroup()+"人");

                progress.setProgress(lianMengGson.getResult().getCount());

                try {
                    // The first list request sends the invite count as totalRecord and page 1,
                    // since mune has not yet been incremented.
                    parameters.put("totalRecord",lianMengGson.getResult().getCountinvite());
                    parameters.put("pageNum",mune);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                modeUtils.ajxaCallBack("team/searchTeamByJson",parameters,this);

                break;
            case "team/searchTeamByJson":                    //联盟的数量列表

                // Both branches parse the response and append its pageData to arrayList, so the
                // list keeps every page received so far.
                if (arrayList == null || arrayList.size() == 0){
                    lmLbGson = mGson.fromJson(jo.toString(), LMLbGson.class);
                    arrayList.addAll(lmLbGson.getResult().getPageData());
                }else {
                    lmLbGson = mGson.fromJson(jo.toString(), LMLbGson.class);
                    arrayList.addAll(lmLbGson.getResult().getPageData());
                }

                // With totalPage 3, page 1 leaves mune at 2. Scrolling to the end then asks for
                // page 2, then page 3. After page 3 mune is 4, which exceeds totalPage and stops
                // further requests.
                totalPage = lmLbGson.getResult().getTotalPage();
                mune++;

                mAdapter.setOnItemClickListener(this);
                // A listener is attached on every list response. Each tap builds a fresh popup and
                // rebinds the tv_name through tv_sum fields to that popup's views.
                mAdapter.setOnItemClickListener(new GridAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(final int position, String data) {
                        popView1 = View.inflate(Union_Activity.this, R.layout.pop_lianmeng, null);
                        popup2 = new PopupWindow(popView1);
                        popup2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                        popup2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                        popView1.setScrollbarFadingEnabled(true);
                        popup2.setFocusable(true);
                        popup2.setTouchable(true);

                        popView1.setFocusable(true);
                        // Outside touch together with a non-null background drawable lets a tap
                        // outside the popup dismiss it.
                        popup2.setOutsideTouchable(true);
                        popup2.setBackgroundDrawable(new BitmapDrawable());
                        popup2.setFocusable(true);
                        popup2.setAnimationStyle(R.style.pop_filter_anim);
                        // The popup drops down from tv_five at zero offset and spans the full
                        // width.
                        popup2.showAsDropDown(tv_five, 0, 0);
                        im_guanbi = (ImageView) popView1.findViewById(R.id.im_guanbi);
                        tv_name = (TextView) popView1.findViewById(R.id.tv_name);
                        tv_nicename = (TextView) popView1.findViewById(R.id.tv_nicename);
                        tv_time = (TextView) popView1.findViewById(R.id.tv_time);
                        tv_type = (TextView) popView1.findViewById(R.id.tv_type);
                        tv_sum = (TextView) popView1.findViewById(R.id.tv_sum);
                        im_guanbi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popup2.dismiss();
                            }
                        });
                        // positions index the accumulated list shown by the adapter, not only the last page
                        tv_name.setText(arrayList.get(position).getName());
                        tv_nicename.setText(arrayList.get(position).getNickname());
                        tv_time.setText(arrayList.get(position).getRegtime());
                        tv_type.setText(arrayList.get(position).getRoleuidname()+"  ("+arrayList.get(position).getClasstypename()+")");
                        // When classtypename is empty, the type line is rewritten to the role name
                        // alone. For example "Member  ()" becomes "Member".
                        if (arrayList.get(position).getClasstypename().equals("")){
                            tv_type.setText(arrayList.get(position).getRoleuidname());
                        }
                        tv_sum.setText(""+arrayList.get(position).getCountinvite());
                    }
                });

                // The grid gets the adapter with the first page; each later page only tells it that
                // arrayList, which holds every page loaded so far, has grown, so it keeps its place.
                if (recyclerview.getAdapter() == null) {
                    recyclerview.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public void initUI() {
        gv_list = (GridView) findViewById(R.id.gv_list);
        gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Binds the header views and click targets, then creates arrayList and hands that same list to
     * mAdapter. Later appends in the response handler therefore show up after notifyDataSetChanged
     * without passing a new list.
     */
    private void iniview() {
        topview_left_layout = (LinearLayout) findViewById(R.id.topview_left_layout);
        topview_left_layout.setOnClickListener(this);
        im = (RoundImageView) findViewById(R.id.im);
        tv_wotd = (TextView) findViewById(R.id.tv_wotd);
        im_sousuo = (ImageView) findViewById(R.id.im_sousuo);
        tv_one = (TextView) findViewById(R.id.tv_one);
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_tx = (TextView) findViewById(R.id.tv_tx);
        tv_qh = (TextView) findViewById(R.id.tv_qh);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv_bfb = (TextView) findViewById(R.id.tv_bfb);

        tv_tx.setOnClickListener(this);
        im_sousuo.setOnClickListener(this);
        topview_left_layout.setOnClickListener(this);


        arrayList = new ArrayList<>();
        mAdapter = new GridAdapter(this, arrayList);
        recyclerview = (RecyclerView) findViewById(R.id.grid_recycler);
        // Four items per row; the scroll check below relies on this manager being a
        // GridLayoutManager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled runs repeatedly while scrolling, so the pageNum comparison below is
                // what keeps one page from being requested several times while the last item stays
                // visible.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // load the next page once the last item is fully visible
                if (lastVisiblePosition == mAdapter.getItemCount() - 1) {
                    // Pages are requested while mune is a page that exists and has not been asked
                    // yet (parameters keeps the last page asked). No further request is sent once
                    // mune passes totalPage.
                    if (totalPage >= mune && parameters.optInt("pageNum") != mune){
                        try {
                            // lianMengGson is set here: totalPage only becomes positive after a
                            // list response, and the first list request is sent only after the
                            // header response was parsed.
                            parameters.put("totalRecord",lianMengGson.getResult().getCountinvite());
                            parameters.put("pageNum",mune);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        modeUtils.ajxaCallBack("team/searchTeamByJson", parameters, Union_Activity.this);
                    }
                }
            }

        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_sousuo:
                intent = new Intent(this, UnionSS_Activity.class);
                intent.putExtra("type", "vip");
                startActivity(intent);
                break;
            case R.id.topview_left_layout:
                finish();
                break;

            case R.id.tv_tx:
                intent = new Intent(this, ZSActivity.class);
                startActivity(intent);
                break;

        }
    }

    public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {

    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {

    }

    @Override
    public void onClick(int position, String data) {
        // Formats the tapped position with %d and the item's data string with %s in the device's
        // default locale.
        Toast.makeText(this, String.format(Locale.getDefault(), "点击了第%d个，数字是：%s", position, data), Toast.LENGTH_SHORT).show();
    }

}
