/*
 * Shows one goods item's detail page and starts its buying flows. On creation it reads the "id"
 * extra and sends it as "goodsuid" to two endpoints. onMessageResponseSuccess switches on the
 * endpoint string: an OrderGson reply fills the price, progress and button fields, and an
 * OrderjlGson reply fills the participant list. A single picture URL goes straight into a
 * RoundImageView. Several URLs are downloaded on a background thread into ImageViews, and a
 * Handler message then builds the carousel header on the main thread. onClick reads the stored
 * orderGson to open web pages, add to the cart or start the confirm and pick screens, and a result
 * for request code 1014 closes this screen.
 */
package cc.caltetia.yungou.shopping.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Adapter.OrderjlAdapter;
import cc.caltetia.yungou.shopping.Adapter.PictureAdapter;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Gson.OrderGson;
import cc.caltetia.yungou.shopping.Gson.OrderjlGson;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;
import cc.caltetia.yungou.shopping.view.loadingView.NavigationBar;
import cc.caltetia.yungou.shopping.widget.MyViewPager;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;
import com.mykar.framework.ui.view.image.RoundImageView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order_DetailsActivity extends BaseActivity implements MyViewPager.OnImageItemClickListener, View.OnClickListener,NavigationBar.NavigationBarListener {
    private ModeUtils modeUtils;
    private NavigationBar navigationBar;
    private JSONObject parameters;
    /**
     * Replaced with a new Gson instance on every response.
     */
    protected Gson mGson;
    private ImageView im_gwc;
    /**
     * Non-empty picture URLs from the detail reply, in slot order. The download thread clears the
     * list once its bitmaps are built.
     */
    private ArrayList<String> imageUrls;
    /**
     * One-entry list passed to Confirm_Activity as "arrayLists"; it is rebuilt on each purchase
     * click.
     */
    private ArrayList<DetailedListGson.ResultBean.ListBean> confirmList;
    private DetailedListGson.ResultBean.ListBean item;
    private TextView tv_bcj, tv_xfdk, tv_zjgm, tv_qjgm, tv_name, tv_zhigou, tv_yugou, tv_rs, tv_dj, tv_sy, tv_jiexiaodu;
    private ListView lv_lb;
    private OrderjlAdapter adapter;
    private OrderGson orderGson;
    private OrderjlGson orderjlGson;
    private RelativeLayout layouts;
    /**
     * Written only by the download thread, and overwritten for each picture in turn.
     */
    private URL imageUrl;
    private Bitmap pngBM;
    private RoundImageView PicturePlays;
    private LinearLayout dots_layout, ll_spxq, ll_wqsd, ll_wqkj, ll_bcj;
    private ProgressBar progress;
    private MyViewPager viewPager;
    private int topHeight;
    private TextView tv_wzj, tv_yxf, tv_zxf;
    /**
     * Shared by most onClick branches; the exchangeable branch of tv_bcj declares its own local
     * Intent instead.
     */
    private Intent intent;
    private String id;
    private LinearLayout ll_yc, ll_ycs;
    /**
     * Filled by the download thread and read by addHeader and initImageRounds after the Handler
     * message arrives.
     */
    private List<ImageView> images;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there. The
     * only code handled is what 0, which is posted when the downloads finish and builds the
     * carousel.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    addHeader();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityorder_details);
        initview();
    }

    private void initview() {
        Intent intent = getIntent();
        // The screen has to be started with an "id" extra, because getExtras() is dereferenced
        // directly.
        id = intent.getExtras().getString("id");
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("goodsuid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both requests share the same goodsuid parameter object. Their replies are told apart by
        // the url strings in onMessageResponseSuccess.
        modeUtils.ajxaCallBack("goods/breowseGoodsDetailByJson", parameters, this);
        modeUtils.ajxaCallBack("goods/nowJoinByJson", parameters, this);

        navigationBar= (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        PicturePlays = (RoundImageView) findViewById(R.id.PicturePlays);
        layouts = (RelativeLayout) findViewById(R.id.PicturePlay);
        tv_wzj = (TextView) findViewById(R.id.tv_wzj);
        tv_yxf = (TextView) findViewById(R.id.tv_yxf);
        ll_yc = (LinearLayout) findViewById(R.id.ll_yc);
        ll_ycs = (LinearLayout) findViewById(R.id.ll_ycs);
        tv_zxf = (TextView) findViewById(R.id.tv_zxf);
        tv_bcj = (TextView) findViewById(R.id.tv_bcj);
        ll_bcj = (LinearLayout) findViewById(R.id.ll_bcj);
        tv_xfdk = (TextView) findViewById(R.id.tv_xfdk);
        tv_zjgm = (TextView) findViewById(R.id.tv_zjgm);
        tv_qjgm = (TextView) findViewById(R.id.tv_qjgm);
        im_gwc = (ImageView) findViewById(R.id.im_gwc);
        ll_spxq = (LinearLayout) findViewById(R.id.ll_spxq);
        ll_wqsd = (LinearLayout) findViewById(R.id.ll_wqsd);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zhigou = (TextView) findViewById(R.id.tv_zhigou);
        tv_yugou = (TextView) findViewById(R.id.tv_yugou);
        progress = (ProgressBar) findViewById(R.id.progress);
        lv_lb = (ListView) findViewById(R.id.lv_lb);
        tv_rs = (TextView) findViewById(R.id.tv_rs);
        tv_dj = (TextView) findViewById(R.id.tv_dj);
        tv_sy = (TextView) findViewById(R.id.tv_sy);
        tv_jiexiaodu = (TextView) findViewById(R.id.tv_jiexiaodu);
        ll_wqkj = (LinearLayout) findViewById(R.id.ll_wqkj);


        // Clicks on all seven views go through onClick below.
        ll_wqsd.setOnClickListener(this);
        ll_spxq.setOnClickListener(this);
        ll_wqkj.setOnClickListener(this);
        tv_zjgm.setOnClickListener(this);
        tv_qjgm.setOnClickListener(this);
        tv_bcj.setOnClickListener(this);
        im_gwc.setOnClickListener(this);
    }

    //添加头部
    private void addHeader() {
        // Called only from the Handler after the download thread has built images. If no bitmap
        // views were built, no header is added.
        if (images.size() != 0) {
            KLog.e("TAG", images.get(0));
            View headerView = LayoutInflater.from(this).inflate(R.layout.viewpager_round_layout, null);
            dots_layout = (LinearLayout) headerView.findViewById(R.id.image_round_layout);
            LinearLayout images_layout = (LinearLayout) headerView.findViewById(R.id.carousel_image_layout);
            dots_layout = (LinearLayout) headerView.findViewById(R.id.image_round_layout);
            // The carousel is as wide as the screen and 120 pixels less tall than it is wide, so a
            // 1080-pixel-wide screen gives 1080 by 960.
            int width = (int) getWindowInfo(this);
            ViewGroup.LayoutParams params = images_layout.getLayoutParams();
            params.width = width;
            params.height = (width - 120);
            images_layout.setLayoutParams(params);
            // viewPager must exist before initImageRounds, because that method hands the dots to
            // it.
            viewPager = new MyViewPager(this);
            initImageRounds();
            viewPager.setImages(images);
            viewPager.setAdapter(new PictureAdapter(images));
            // The pager starts at half of Integer.MAX_VALUE, which is position 1073741823.
            viewPager.setCurrentItem(Integer.MAX_VALUE / 2);
            images_layout.addView(viewPager);
            viewPager.setOnImageItemClickListener(this);
            // The header goes into the PicturePlay layout, and each call adds one more header
            // view.
            layouts.addView(headerView);
        }
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "goods/breowseGoodsDetailByJson":
                orderGson = mGson.fromJson(data.toString(), OrderGson.class);
                // If no one is logged in, the login screen opens and none of the detail fields or
                // pictures are filled. orderGson is still stored, though, so onClick can use it.
                if (!LoginUtils.isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // An isbuy value of "01-0" greys the direct-buy button (#c6c6c6) and disables
                    // it. Any other value enables it with white text.
                    if (orderGson.getResult().getIsbuy().equals("01-0")) {
                        tv_zjgm.setTextColor(Color.parseColor("#c6c6c6"));
                        tv_zjgm.setEnabled(false);
                    } else {
                        tv_zjgm.setEnabled(true);
                        tv_zjgm.setTextColor(Color.parseColor("#FFFFFF"));
                    }

                    // Appending "" turns each value into a String, so setText never picks the int
                    // resource-id overload.
                    tv_wzj.setText(orderGson.getResult().getCompensatoryprice() + "");
                    tv_yxf.setText(orderGson.getResult().getCompensatoryIntegral() + "");
                    tv_zxf.setText(orderGson.getResult().getNeed() + "");
                    tv_bcj.setText("补差价" + orderGson.getResult().getDifference() + "购买");
                    tv_xfdk.setText(orderGson.getResult().getMaxcompensatory() + "");

                    // When exchangeable is "01-1", ll_yc is hidden and tv_bcj's label, set just
                    // above, is replaced.
                    if (orderGson.getResult().getExchangeable().equals("01-1")) {
                        ll_yc.setVisibility(View.GONE);
                        tv_bcj.setText("抵扣兑换");
                    }
                    // ll_bcj is only ever made visible here and never hidden again, so a later
                    // reply with zero leaves it unchanged.
                    if (orderGson.getResult().getCompensatoryIntegral() > 0) {
                        ll_bcj.setVisibility(View.VISIBLE);
                    }

                    if (orderGson.getResult().getIscompensatory().equals("01-0")) {
                        ll_ycs.setVisibility(View.GONE);
                    }
                    tv_name.setText(orderGson.getResult().getTitle());
                    tv_zhigou.setText("￥" + orderGson.getResult().getBuynow());
                    tv_yugou.setText("￥" + orderGson.getResult().getPrice());
                    tv_jiexiaodu.setText(orderGson.getResult().getProgress() + "%");
                    progress.setProgress(orderGson.getResult().getProgress());
                    tv_rs.setText("参与人数：" + orderGson.getResult().getNowcount() + "/人");
                    // Goods zones other than these three leave the unit-price text as it was.
                    switch (orderGson.getResult().getGoodszone()) {
                        case "05-1":
                            tv_dj.setText("单 价: 1元/人次");
                            break;

                        case "05-2":
                            tv_dj.setText("单 价: 10元/人次");
                            break;
                        case "05-3":
                            tv_dj.setText("单 价: 100元/人次");
                            break;
                    }
                    tv_sy.setText("剩余名额：" + orderGson.getResult().getSurplus() + "/人");
                    // Collects up to five picture URLs and skips empty slots, so the list holds
                    // between zero and five entries.
                    imageUrls = new ArrayList<>();
                    if (!orderGson.getResult().getSquareimgurl().equals("")) {
                        imageUrls.add(orderGson.getResult().getSquareimgurl());
                    }
                    if (!orderGson.getResult().getSquareimgurl1().equals("")) {
                        imageUrls.add(orderGson.getResult().getSquareimgurl1());
                    }
                    if (!orderGson.getResult().getSquareimgurl2().equals("")) {
                        imageUrls.add(orderGson.getResult().getSquareimgurl2());
                    }
                    if (!orderGson.getResult().getSquareimgurl3().equals("")) {
                        imageUrls.add(orderGson.getResult().getSquareimgurl3());
                    }
                    if (!orderGson.getResult().getSquareimgurl4().equals("")) {
                        imageUrls.add(orderGson.getResult().getSquareimgurl4());
                    }

                    // Exactly one URL shows it in the round image view and hides the carousel.
                    // Zero or several URLs take the download path; with zero, an empty images list
                    // is built and addHeader adds nothing.
                    if (imageUrls.size() == 1) {
                        PicturePlays.setVisibility(View.VISIBLE);
                        layouts.setVisibility(View.GONE);
                        PicturePlays.setImageWithURL(this, imageUrls.get(0));
                    } else {
                        // Network reads are not allowed on Android's main thread, so the bitmaps
                        // are fetched here and the result is handed back through handle.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                images = new ArrayList<ImageView>();
                                for (int i = 0; i < imageUrls.size(); i++) {
                                    ImageView img1 = new ImageView(Order_DetailsActivity.this);
                                    try {
                                        imageUrl = new URL(imageUrls.get(i));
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
                                    // If a URL or a download fails, this picture stays empty.
                                    img1.setImageBitmap(pngBM);
                                    images.add(img1);
                                }
                                // The URLs are cleared once the views are built; the next detail
                                // reply builds a fresh list.
                                imageUrls.clear();
                                // what 0 is the code handleMessage maps to addHeader.
                                Message msg = new Message();
                                msg.what = 0;
                                handle.sendMessage(msg);
                            }
                        }).start();
                    }
                }
                break;
            case "goods/nowJoinByJson":
                // The participant page data is copied into a new list for a new OrderjlAdapter,
                // which replaces any previous adapter on the list.
                orderjlGson = mGson.fromJson(data.toString(), OrderjlGson.class);
                ArrayList<OrderjlGson.ResultBean.PageDataBean> arrayList = new ArrayList<>();
                arrayList.addAll(orderjlGson.getResult().getPageData());
                adapter = new OrderjlAdapter(this, arrayList);
                lv_lb.setAdapter(adapter);
                break;
            // After the cart call succeeds, this screen only reports it: a toast, a broadcast with
            // action com.gasFragment and an EventOrderRefresh on the default EventBus.
            case "shoppingCart/addGoodsToCart":
                showToast("添加成功");
                Intent intent = new Intent();
                intent.setAction("com.gasFragment");
                intent.putExtra("gasName", "核反应能量加油站");
                sendBroadcast(intent);
                EventBus.getDefault().post(new EventOrderRefresh());
                break;
        }
    }

    /**
     * 获取屏幕宽度作为轮播图的大小
     */
    private static float getWindowInfo(Context context) {
        // Returns the default display's width in pixels as a float; addHeader casts it back to
        // int.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 初始化指示圆点
     */
    private void initImageRounds() {
        List<ImageView> dots = new ArrayList<>();
        // Old dots are removed first, so repeated calls do not stack them.
        dots_layout.removeAllViews();
        // 如果只有一张图片,则不显示指示圆点
        if (images.size() > 1) {
            dots_layout.setVisibility(View.VISIBLE);
        } else {
            dots_layout.setVisibility(View.INVISIBLE);
        }

        // One dot per picture. The first dot starts with the focused drawable and the rest with
        // the normal one, each with a 20-pixel left margin.
        for (int i = 0; i < images.size(); i++) {
            // 创建ImageView
            ImageView round = new ImageView(this);
            if (i == 0) {
                round.setImageResource(R.drawable.dot_focus);
            } else {
                round.setImageResource(R.drawable.dot_normal);
            }
            dots.add(round);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            params.leftMargin = 20;
            dots_layout.addView(round, params);
        }

        // The dot views go to viewPager, which must already have been created by addHeader.
        viewPager.setDots(dots);
    }


    /**
     * Carousel taps arrive here and have no effect.
     */
    @Override
    public void onItemClick(int itemPosition) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent is ignored, even for request 1014.
        if (data == null) {
            return;
        }
        // 1014 is the request code for both difference-price launches in onClick, so a result from
        // there with data also closes this screen. The pick screen's 1009 result falls through.
        if (1014 == requestCode) {
           this.finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Every branch except ll_wqkj reads orderGson, which is only set once the detail response
        // has been handled, so until then they do nothing.
        if (orderGson == null && v.getId() != R.id.ll_wqkj) {
            return;
        }
        switch (v.getId()) {
            case R.id.im_gwc:
                // A new ModeUtils and parameter object replace the ones from initview, and the
                // reply comes back under shoppingCart/addGoodsToCart.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("goodsuid", orderGson.getResult().getGoodsuid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("shoppingCart/addGoodsToCart", parameters, this);
                break;
            // ll_spxq and ll_wqsd both open the same web page, passing the goods title as "title"
            // and its detail URL as "weiuri".
            case R.id.ll_spxq:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", orderGson.getResult().getTitle());
                intent.putExtra("weiuri", orderGson.getResult().getPcdetailsurl());
                startActivity(intent);
                break;
            // Uses only the id from the starting intent, so this branch works before the detail
            // reply has arrived.
            case R.id.ll_wqkj:
                intent = new Intent(this, LotteryActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.ll_wqsd:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", orderGson.getResult().getTitle());
                intent.putExtra("weiuri", orderGson.getResult().getPcdetailsurl());
                startActivity(intent);
                break;
            case R.id.tv_bcj:
                // An empty uid shows the login prompt instead of buying. The pick and direct-buy
                // buttons are guarded by the same check.
                if (LoginUtils.getUID().equals("")) {
                    NormalDialogStyleOnes();
                } else {
                    // Both branches send a one-item list priced at the difference and wait for
                    // result 1014. When exchangeable is "01-1" the final type extra is "6",
                    // because the later putExtra replaces "2"; otherwise it is "5".
                    if (orderGson.getResult().getExchangeable().equals("01-1")) {
                        Intent intent = new Intent(Order_DetailsActivity.this, Confirm_Activity.class);
                        intent.putExtra("type", "2");
                        confirmList = new ArrayList<>();
                        // The entry is built from the first picture URL, the title, the difference
                        // as text, the number 1 and the goodsuid.
                        item = new DetailedListGson.ResultBean.ListBean(orderGson.getResult().getSquareimgurl(), orderGson.getResult().getTitle() + "", orderGson.getResult().getDifference() + "", 1, orderGson.getResult().getGoodsuid());
                        confirmList.add(item);
                        intent.putExtra("arrayLists", confirmList);
                        intent.putExtra("type", "6");
                        startActivityForResult(intent, 1014);
                    } else {
                        confirmList = new ArrayList<>();
                        item = new DetailedListGson.ResultBean.ListBean(orderGson.getResult().getSquareimgurl(), orderGson.getResult().getTitle() + "", orderGson.getResult().getDifference() + "", 1, orderGson.getResult().getGoodsuid());
                        confirmList.add(item);
                        intent = new Intent(Order_DetailsActivity.this, Confirm_Activity.class);
                        intent.putExtra("arrayLists", confirmList);
                        intent.putExtra("type", "5");
                        startActivityForResult(intent, 1014);
                    }
                }
                break;
            case R.id.tv_qjgm:
                if (LoginUtils.getUID().equals("")) {
                    NormalDialogStyleOnes();
                } else {
                    // Opens the pick screen with the goods id, zone code, title and max count,
                    // under request code 1009.
                    intent = new Intent(this, Pick_Activity.class);
                    intent.putExtra("id", orderGson.getResult().getGoodsuid());
                    intent.putExtra("type", orderGson.getResult().getGoodszone());
                    intent.putExtra("name", orderGson.getResult().getTitle());
                    intent.putExtra("maxcount", orderGson.getResult().getMaxCount());
                    startActivityForResult(intent, 1009);
                }
                break;
            case R.id.tv_zjgm:
                if (LoginUtils.getUID().equals("")) {
                    NormalDialogStyleOnes();
                } else {
                    confirmList = new ArrayList<>();
                    // Builds the same one-item list as the difference purchase but priced at
                    // buynow. It is started with type "1" and does not wait for a result.
                    item = new DetailedListGson.ResultBean.ListBean(orderGson.getResult().getSquareimgurl(), orderGson.getResult().getTitle() + "", orderGson.getResult().getBuynow() + "", 1, orderGson.getResult().getGoodsuid());
                    confirmList.add(item);
                    intent = new Intent(Order_DetailsActivity.this, Confirm_Activity.class);
                    intent.putExtra("arrayLists", confirmList);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows a login prompt. The first listener only closes the dialog; the second opens the login
     * screen and then closes it.
     */
    private void NormalDialogStyleOnes() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.content("您还没有登录，是否去登录？").title("提示").show();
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
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void navigationLeft() {
        // The left navigation button closes the screen, and the right button does nothing.
        finish();

    }

    @Override
    public void navigationRight() {

    }
}
