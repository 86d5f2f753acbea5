/*
 * Home screen fragment that shows a banner and a paged grid of goods, which the user can sort
 * three ways and extend by scrolling to the bottom. initModel sends two requests through
 * ModeUtils.ajxaCallBack with this fragment as the callback, and onMessageResponseSuccess routes
 * each reply by its URL string. Goods pages share state across calls: number is the page last
 * requested, znumber the total page count, orderby the current sort key, and arrayList with
 * adapter the rows on screen. Banner pictures are downloaded on a worker thread and handed to the
 * Handler handle, which builds the carousel through addHeader and initImageRounds. An
 * EventOrderRefreshs event from EventBus reloads the grid from page 1.
 */
package cc.caltetia.yungou.shopping.Fragement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.BeeFramework.view.MyListViewGuDing;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.CommodityActivity;
import cc.caltetia.yungou.shopping.Activity.Direct_Actvitiy;
import cc.caltetia.yungou.shopping.Activity.Integral_Activity;
import cc.caltetia.yungou.shopping.Activity.InternationalActivity;
import cc.caltetia.yungou.shopping.Activity.LoginActivity;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Activity.Recharge_Activity;
import cc.caltetia.yungou.shopping.Activity.UnionSS_Activity;
import cc.caltetia.yungou.shopping.Activity.WebActivity;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefreshs;
import cc.caltetia.yungou.shopping.Adapter.PictureAdapter;
import cc.caltetia.yungou.shopping.Adapter.ReChargeAdapter;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Gson.LunboGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.ObservableScrollView;
import cc.caltetia.yungou.shopping.view.loadingView.UpDownTextView;
import cc.caltetia.yungou.shopping.view.loadingView.guding.MyScrollView;
import cc.caltetia.yungou.shopping.widget.MyViewPager;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;
import com.mykar.framework.ui.view.image.RoundImageView;
import com.mykar.framework.ui.view.listview.XListView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragementxin extends BaseFragment implements View.OnClickListener, MyViewPager.OnImageItemClickListener, XListView.IXListViewListener, ObservableScrollView.ScrollViewListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Banner container. It is hidden when the announcement list has exactly one picture, it
     * receives the carousel header, and its on-screen position decides whether topPanel is shown.
     */
    private RelativeLayout layout;
    private LinearLayout xuanze_one, xuanze_two, xuanze_three, dots_layout, shangpinfenlei;
    private MyViewPager viewPager;
    private ReChargeAdapter adapter;
    protected Gson mGson;
    /**
     * number is the 1-based page last requested, znumber is the totalPage from the latest
     * non-empty goods reply (0 until then), and type is the selected sort tab (1, 2 or 3). Because
     * type starts at 1, clicking tab one at startup sends no request.
     */
    private int number = 1, znumber = 0, type = 1;
    private LoadingPager loadingPager;
    private LinearLayout xuanze_ones, xuanze_twos, xuanze_threess;
    private ImageView navigationbar_title;
    private RelativeLayout rl_top;
    private JSONObject parameters;
    private ModeUtils modeUtils;
    private LunboGson lunboGson;
    /**
     * Sort key from the latest goods reply. A reply whose orderBy differs from it replaces the
     * grid instead of extending it, and load-more requests send it back so their replies are
     * appended.
     */
    private String orderby = "hot";
    private URL imageUrl;
    private Bitmap pngBM;
    private RoundImageView PicturePlays;
    private TextView tv_jindu, tv_renqi, tv_zuixin, tv_jiazai, tv_renqis, tv_zuixins, tv_jindus;
    private LinearLayout ll_topview, ll_xggj, ll_recharge, ll_zzdhq, ll_local;
    /**
     * Heights of rl_top and ll_topview from the single unspecified measure in initView, used only
     * in the topPanel threshold in onScrollChanged.
     */
    private int rl_tops, tops;
    private GridView home_grid_hot2;
    private LinearLayout mBuyLayout;
    /**
     * Rows backing the grid adapter. Grid clicks index into it, so it must stay in step with what
     * the adapter shows.
     */
    private ArrayList<HomeGoodsGson.ResultBean.PageDataBean> arrayList;
    private LinearLayout topPanel;
    private ObservableScrollView scrollView;
    private WindowManager mWindowManager;
    /**
     * Filled on the download thread and read afterwards by addHeader and initImageRounds once
     * handle receives message 0.
     */
    private List<ImageView> images;
    private Intent intent;
    private MyListViewGuDing list_position;
    private MyScrollView myScrollView;
    /**
     * Status bar height plus the content view's top offset, set in setUserVisibleHint. It stays 0
     * until that runs.
     */
    private int topHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        initView(view);
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Sends no orderBy, and it leaves type and the tab colours as they were, so only the grid
     * content is reset.
     */
    @Subscribe

    public void onEventMainThread(EventOrderRefreshs refresh) {
        // Clearing adapter makes the next search response replace the list rather than append to
        // it, and the page count starts again from page 1.
        adapter = null;
        number = 1;
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }

    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.PicturePlay);
        PicturePlays = (RoundImageView) view.findViewById(R.id.PicturePlays);
        // Banner height is the screen width scaled by 600/1344 with integer division. For example,
        // width 1080 gives 648000 / 1344 = 482 px. The params object is layout's own, so the new
        // height also applies to layout before the same object is given to PicturePlays.
        int widths = (int) getWindowInfo(getActivity());
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = widths * 600 / 1344;
        KLog.e("TAGS", widths * 600 / 1344 + "");
        PicturePlays.setLayoutParams(params);

        home_grid_hot2 = (GridView) view.findViewById(R.id.home_grid_hot2);
        shangpinfenlei = (LinearLayout) view.findViewById(R.id.shangpinfenlei);
        xuanze_one = (LinearLayout) view.findViewById(R.id.xuanze_one);
        xuanze_two = (LinearLayout) view.findViewById(R.id.xuanze_two);
        xuanze_three = (LinearLayout) view.findViewById(R.id.xuanze_three);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        navigationbar_title = (ImageView) view.findViewById(R.id.navigationbar_title);
        // The pager later switches to state 4 or 5, depending on whether a goods reply contains
        // rows.
        loadingPager.showPager(2);
        rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
        tv_jindu = (TextView) view.findViewById(R.id.tv_jindu);
        tv_renqi = (TextView) view.findViewById(R.id.tv_renqi);
        ll_xggj = (LinearLayout) view.findViewById(R.id.ll_xggj);
        tv_zuixin = (TextView) view.findViewById(R.id.tv_zuixin);
        ll_recharge = (LinearLayout) view.findViewById(R.id.ll_recharge);
        tv_jiazai = (TextView) view.findViewById(R.id.tv_jiazai);
        tv_renqis = (TextView) view.findViewById(R.id.tv_renqis);
        tv_zuixins = (TextView) view.findViewById(R.id.tv_zuixins);
        tv_jindus = (TextView) view.findViewById(R.id.tv_jindus);
        ll_zzdhq = (LinearLayout) view.findViewById(R.id.ll_zzdhq);
        ll_topview = (LinearLayout) view.findViewById(R.id.ll_topview);
        ll_local = (LinearLayout) view.findViewById(R.id.ll_local);

        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);


        // Measuring the whole tree with UNSPECIFIED specs gives natural heights before the first
        // layout pass, so rl_tops and tops are known before any scroll event arrives.
        view.measure(width, height);
        rl_tops = rl_top.getMeasuredHeight();
        tops = ll_topview.getMeasuredHeight();


        xuanze_three = (LinearLayout) view.findViewById(R.id.xuanze_three);
        xuanze_ones = (LinearLayout) view.findViewById(R.id.xuanze_ones);
        xuanze_twos = (LinearLayout) view.findViewById(R.id.xuanze_twos);
        xuanze_threess = (LinearLayout) view.findViewById(R.id.xuanze_threess);
        mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        topPanel = (LinearLayout) view.findViewById(R.id.topPanel);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);

        xuanze_ones.setOnClickListener(this);
        ll_zzdhq.setOnClickListener(this);
        xuanze_twos.setOnClickListener(this);
        navigationbar_title.setOnClickListener(this);
        ll_local.setOnClickListener(this);
        xuanze_threess.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        shangpinfenlei.setOnClickListener(this);
        ll_xggj.setOnClickListener(this);
        xuanze_one.setOnClickListener(this);
        xuanze_two.setOnClickListener(this);
        xuanze_three.setOnClickListener(this);
        xuanze_three.setOnClickListener(this);
        // The position is used directly as an index into arrayList, and the goods uid is passed to
        // Order_DetailsActivity under the "id" key.
        home_grid_hot2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Order_DetailsActivity.class);
                intent.putExtra("id", arrayList.get(position).getGoodsuid());
                startActivity(intent);
            }
        });
        home_grid_hot2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the grid's default handling.
                return false;
            }
        });
//        移动轮播
        initModel();

        UpDownTextView textView = (UpDownTextView) view.findViewById(R.id.textView1);
        // list dataset
        String[] strings = new String[]{"11111", "222222", "333333", "444444"};
        textView.setTextList(strings);
        textView.startAutoScroll();

        //设置gridView宽高为屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        //getActivity()是你当前的Activity
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams p = home_grid_hot2.getLayoutParams();
        p.width = dm.widthPixels;
        p.height = dm.heightPixels;
        home_grid_hot2.setLayoutParams(p);

    }

    /**
     * The first request asks for page `number` with no orderBy, so the reply's orderBy decides the
     * initial sort. The second request sends an empty object for the announcement list.
     */
    public void initModel() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);

        parameters = new JSONObject();
        modeUtils.ajxaCallBack("announcement/getByJson", parameters, this);
    }

    @Override
    public void onMessageResponseSuccess(String urlString, JSONObject jsonObject) {
        super.onMessageResponseSuccess(urlString, jsonObject);
        mGson = new Gson();
        switch (urlString) {
            case "goods/searchByJson":
                HomeGoodsGson goodsGson = mGson.fromJson(jsonObject.toString(), HomeGoodsGson.class);

                // An empty page switches the pager to state 4 and returns early, leaving
                // arrayList, znumber and orderby as they were.
                if (goodsGson.getResult().getPageData().size() == 0) {
                    loadingPager.showPager(4);
                    break;
                } else {
                    loadingPager.showPager(5);
                }
                // Replaces the rows when no adapter exists yet or the sort key changed. Otherwise
                // it appends. For example, page 1 sorted "hot" builds a new list, page 2 sorted
                // "hot" is appended, and a reply sorted "outawaytime desc" starts over. A page-1
                // reply in the current order would be appended, which is why onEventMainThread
                // clears adapter first.
                if (adapter == null || home_grid_hot2.getAdapter() == null || !orderby.equals(goodsGson.getResult().getOrderBy())) {
                    arrayList = new ArrayList<>();
                    arrayList.addAll(goodsGson.getResult().getPageData());
                    // The grid's own context, as a reply may come after the screen was left.
                    adapter = new ReChargeAdapter(home_grid_hot2.getContext(), arrayList);
                    home_grid_hot2.setAdapter(adapter);
                    znumber = goodsGson.getResult().getTotalPage();
                    orderby = goodsGson.getResult().getOrderBy();
                    // A fresh list resets the footer text that onScrollChanged switches once the
                    // last page is reached.
                    tv_jiazai.setText("加载更多");
                } else {
                    // The adapter was built on this same list, so notifying it is enough to show
                    // the new rows.
                    arrayList.addAll(goodsGson.getResult().getPageData());
                    adapter.notifyDataSetChanged();
                    znumber = goodsGson.getResult().getTotalPage();
                }
                break;
            case "announcement/getByJson":

                lunboGson = mGson.fromJson(jsonObject.toString(), LunboGson.class);

                // Exactly one picture is shown in PicturePlays, loaded from its URL, and the
                // carousel container is hidden. With zero or several pictures, the worker thread
                // builds one ImageView per entry. With zero entries, images ends up empty and
                // addHeader adds nothing.
                if (lunboGson.getResult().getList().size() == 1) {
                    PicturePlays.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    PicturePlays.setImageWithURL(getActivity(), lunboGson.getResult().getList().get(0).getSmimgurl());
                } else {
                    // Android does not allow network reads on the main thread, so the pictures are
                    // fetched on this thread. imageUrl and pngBM are reused fields that are reset
                    // on each pass.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            images = new ArrayList<>();
                            for (int i = 0; i < lunboGson.getResult().getList().size(); i++) {

                                // The page's own context stays usable if the screen is left
                                // meanwhile. A URL that is malformed or fails to load leaves
                                // this picture empty.
                                ImageView img = new ImageView(layout.getContext());
                                try {
                                    imageUrl = new URL(lunboGson.getResult().getList().get(i).getSmimgurl());
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                    imageUrl = null;
                                }
                                try {
                                    pngBM = imageUrl == null ? null : BitmapFactory.decodeStream(imageUrl.openStream());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    pngBM = null;
                                }
                                img.setImageBitmap(pngBM);
                                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                images.add(img);
                            }
                            // The views can only be attached on the Handler's thread, so
                            // completion is signalled with message 0 instead of calling addHeader
                            // here.
                            Message msg = new Message();
                            msg.what = 0;
                            handle.sendMessage(msg);
                        }
                    }).start();
                }

                break;
        }
    }

    /**
     * 隐藏顶部悬浮布局
     */
    public void hin() {
        if (topPanel.getVisibility() == View.VISIBLE) {
            topPanel.setVisibility(View.GONE);
        }
    }

    public void hins() {


    }

    /**
     * Handles only message 0, which the banner download thread sends after images has been filled.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The carousel is built only while the page is still on its screen.
                    if (getActivity() != null) {
                        addHeader();
                    }
                    break;
            }
        }
    };

    /**
     * Does nothing when no picture was fetched, so the banner area keeps only what it already
     * holds.
     */
    private void addHeader() {
        if (images.size() != 0) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_round_layout, null);
            LinearLayout images_layout = (LinearLayout) headerView.findViewById(R.id.carousel_image_layout);
            dots_layout = (LinearLayout) headerView.findViewById(R.id.image_round_layout);
            int width = (int) getWindowInfo(getActivity());

            ViewGroup.LayoutParams params = images_layout.getLayoutParams();
            params.width = width;
            // Uses the same 600/1344 scaling as the single picture, so both banner forms have the
            // same height for a given screen width.
            params.height = width * 600 / 1344;
            images_layout.setLayoutParams(params);

            // The pager must exist before initImageRounds runs, because that method ends by
            // handing the dots to viewPager.
            viewPager = new MyViewPager(getActivity());
            initImageRounds();
            viewPager.setImages(images);
            viewPager.setAdapter(new PictureAdapter(images));
            // Starts at Integer.MAX_VALUE / 2 = 1073741823 rather than at 0.
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
            images_layout.addView(viewPager);
            viewPager.setOnImageItemClickListener(this);
            layout.addView(headerView);
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int titleBarHeight = getActivity().getWindow()
                .findViewById(android.R.id.content).getTop();

        topHeight = titleBarHeight + statusBarHeight;
    }

    /**
     * 本地下标小圆点设置
     */
    private void initImageRounds() {
        // Builds one dot per picture, with the first one focused. Removing old dots first means a
        // rebuild does not leave duplicates behind.
        List<ImageView> dots = new ArrayList<ImageView>();
        dots_layout.removeAllViews();

        // A single picture needs no position indicator. INVISIBLE keeps the row's space so the
        // header height does not change.
        if (images.size() > 1)
            dots_layout.setVisibility(View.VISIBLE);
        else
            dots_layout.setVisibility(View.INVISIBLE);

        for (int i = 0; i < images.size(); i++) {
            ImageView round = new ImageView(getActivity());
            if (i == 0) {
                round.setImageResource(R.drawable.dot_focus);
            } else {
                round.setImageResource(R.drawable.dot_normal);
            }
            dots.add(round);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(   //轮播小点之间的距离
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gap to the left of each dot, in pixels.
            params.leftMargin = 20;
            dots_layout.addView(round, params);
        }
        viewPager.setDots(dots);
    }

    /**
     * 获得屏幕宽度
     *
     * @param context
     * @return
     */
    private static float getWindowInfo(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public void onItemClick(int itemPosition) {
        // itemPosition is used directly as an index into the announcement list. An entry with an
        // empty contenturl opens nothing, and any other entry opens WebActivity with its title and
        // URL.
        if (!lunboGson.getResult().getList().get(itemPosition).getContenturl().equals("")) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", lunboGson.getResult().getList().get(itemPosition).getTitle());
            intent.putExtra("weiuri", lunboGson.getResult().getList().get(itemPosition).getContenturl());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(int id) {


    }

    @Override
    public void onLoadMore(int id) {

    }

    private long lastLoadTime = 0;

    /**
     * Shows a toast for each share outcome: success, error with the throwable's message, or
     * cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //在ScrollView滑动过程中调用的方法
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        int[] location = new int[2];

        layout.getLocationOnScreen(location);


        int locationY = location[1];
        if (tops + locationY - rl_tops - 50 <= topHeight && (topPanel.getVisibility() == View.GONE || topPanel.getVisibility() == View.INVISIBLE)) {
            KLog.e("locationY", "888");
            if (topPanel.getVisibility() == View.GONE) {
                topPanel.setVisibility(View.VISIBLE);
                topPanel.bringToFront();
            }
        }

        if (tops + locationY - rl_tops - 50 > topHeight && topPanel.getVisibility() == View.VISIBLE) {
            KLog.e("locationY", "666");
            if (topPanel.getVisibility() == View.VISIBLE) {
                topPanel.setVisibility(View.GONE);
            }
        }

        int scrollY = scrollView.getScrollY();//滚动的y坐标
        int height = scrollView.getHeight();//控件的高度
        int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();//控件内容的高度
        // Treats the view as scrolled to the bottom within 10 px of its end. For example, scrollY
        // 1500 and height 800 against content 2305 gives 2300 > 2295.
        if (scrollY + height > scrollViewMeasuredHeight - 10) {            //判断是否滚动到底部
            long time = SystemClock.uptimeMillis();
            // Allows at most one load-more attempt per 500 ms of uptime, because scroll events
            // arrive in bursts while the bottom is reached.
            if (time - lastLoadTime <= 500) {
                KLog.e("TAG", "时间未到");
            } else {
                KLog.e("TAG", "開始加載");
                lastLoadTime = time;
                // Once the last requested page equals the total page count, the footer shows that
                // nothing more can be loaded and no request is sent.
                if (znumber == number) {
                    tv_jiazai.setText("没有更多");
                } else {
                    number++;
                    if (arrayList != null) {

                        ModeUtils modeUtils = new ModeUtils();
                        JSONObject parameters = new JSONObject();
                        try {
                            parameters.put("pageNum", number);
                            // Sending the stored order makes the reply's orderBy match orderby, so
                            // onMessageResponseSuccess appends the page instead of replacing the
                            // grid.
                            parameters.put("orderBy", orderby);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
                    }
                }

            }
        }
    }

    @Override
    public void onScrollChanged() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigationbar_title:
                intent = new Intent(getActivity(), UnionSS_Activity.class);
                intent.putExtra("type", "good");
                startActivity(intent);
                break;
            case R.id.xuanze_one:
            case R.id.xuanze_ones:
                // Selecting the active tab does nothing. Switching tabs restarts at page 1 with
                // that tab's order. Tab one sends no orderBy, and its reply replaces the grid only
                // if its orderBy differs from the stored one, because adapter is not cleared here.
                if (type != 1) {
                    type = 1;
                    number = 1;
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("pageNum", number);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
                    // The selected tab's two labels get #FF7F24, and the other four get #333333.
                    tv_renqi.setTextColor(Color.parseColor("#FF7F24"));
                    tv_renqis.setTextColor(Color.parseColor("#FF7F24"));
                    tv_zuixins.setTextColor(Color.parseColor("#333333"));
                    tv_zuixin.setTextColor(Color.parseColor("#333333"));
                    tv_jindu.setTextColor(Color.parseColor("#333333"));
                    tv_jindus.setTextColor(Color.parseColor("#333333"));

                }
                break;
            case R.id.xuanze_twos:
            case R.id.xuanze_two:
                if (type != 2) {
                    type = 2;
                    number = 1;
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("pageNum", number);
                        parameters.put("orderBy", "outawaytime desc");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
                    tv_renqi.setTextColor(Color.parseColor("#333333"));
                    tv_renqis.setTextColor(Color.parseColor("#333333"));
                    tv_zuixins.setTextColor(Color.parseColor("#FF7F24"));
                    tv_zuixin.setTextColor(Color.parseColor("#FF7F24"));
                    tv_jindu.setTextColor(Color.parseColor("#333333"));
                    tv_jindus.setTextColor(Color.parseColor("#333333"));

                }
                break;
            case R.id.xuanze_three:
            case R.id.xuanze_threess:
                if (type != 3) {
                    type = 3;
                    number = 1;
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("pageNum", number);
                        parameters.put("orderBy", "nowcount/count desc");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
                    tv_renqi.setTextColor(Color.parseColor("#333333"));
                    tv_renqis.setTextColor(Color.parseColor("#333333"));
                    tv_zuixins.setTextColor(Color.parseColor("#333333"));
                    tv_zuixin.setTextColor(Color.parseColor("#333333"));
                    tv_jindu.setTextColor(Color.parseColor("#FF7F24"));
                    tv_jindus.setTextColor(Color.parseColor("#FF7F24"));

                }
                break;
            case R.id.ll_recharge:
                intent = new Intent(getActivity(), Recharge_Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_xggj:
                intent = new Intent(getActivity(), InternationalActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_zzdhq:
                // An empty UID opens the login prompt instead of Integral_Activity.
                if (LoginUtils.getUID().equals("")) {
                    NormalDialogStyleOnes();
                } else {
                    intent = new Intent(getActivity(), Integral_Activity.class);
                    startActivity(intent);
                }


                break;
            case R.id.ll_local:
                intent = new Intent(getActivity(), Direct_Actvitiy.class);
                intent.putExtra("type", "4");
                startActivity(intent);
                break;
            case R.id.shangpinfenlei:
                intent = new Intent(getActivity(), CommodityActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a prompt with two button listeners. The first listener only dismisses the dialog. The
     * second starts LoginActivity from the application context, then dismisses the dialog.
     */
    private void NormalDialogStyleOnes() {

        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("您还没有登录，是否去登录？")
                .title("提示").show();

        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }
}
