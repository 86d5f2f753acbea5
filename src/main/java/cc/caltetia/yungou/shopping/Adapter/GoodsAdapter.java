/*
 * Turns a list of goods into rows of a ListView. Each row shows the goods' image, title, presale
 * count, optional buy-now price, joined and remaining counts, and a progress bar. One row button
 * opens Pick_Activity for that goods. The other sends an add-to-cart request through ModeUtils,
 * with the adapter itself as the BaseDelegate. When the request succeeds, onMessageResponseSuccess
 * shows a toast, sends a broadcast and posts EventOrderRefresh on EventBus. Two helper methods
 * scale bitmaps, one of which downloads the image first.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Pick_Activity;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.ShopCartAnimation;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;
import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.ui.view.image.RoundImageView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAdapter extends BaseAdapter implements BaseDelegate {
    private String TAG = "tag";
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<HomeGoodsGson.ResultBean.PageDataBean> list;
    private URL imageUrl;
    private Bitmap pngBM;
    private int pm_width;
    private int pm_height;
    public ImageView img1;
    private int[] startLocation;
    Handler mainHandler = null;
    private String content;
    private long lastonclickTime = 0;
    private JSONObject parameters;
    private ModeUtils modeUtils;
    protected Gson mGson;
    private ArrayList<DetailedListGson.ResultBean.ListBean> arrayLists;




    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the adapter. What 0 needs pngBM, img1 and startLocation set beforehand, and it
     * reads pm_width from the most recent getView. What 1 does nothing.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:

                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // Target size is half the parent width minus 10 by a third of the screen
                    // height minus 90. For example, a 1080 wide parent and a 1920 high screen give
                    // 530 x 550.
                    img1.setImageBitmap(zoomImg(pngBM, pm_width / 2 - 10, dm.heightPixels / 3 - 90));
                    //添加动画

                    ShopCartAnimation.showAnimation(mContext, startLocation, "down", img1);
                    break;
                case 1:

                    break;
            }
        }
    };



    /**
     * Keeps the caller's list reference, so getCount and getView always read the current contents
     * of that same list.
     */
    public GoodsAdapter(Context context, ArrayList<HomeGoodsGson.ResultBean.PageDataBean> list) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    /**
     * 加载界面
     * @param position int
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder as its tag, so the findViewById
        // lookups only run for newly inflated rows.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_goods, parent, false);
            holder.im = (RoundImageView) convertView.findViewById(R.id.im);
            holder.im.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.txt_recharge_name = (TextView) convertView.findViewById(R.id.txt_recharge_name);
            holder.txt_detail_time = (TextView) convertView.findViewById(R.id.txt_detail_time);
            holder.canyu = (TextView) convertView.findViewById(R.id.canyu);
            holder.tv_syrs = (TextView) convertView.findViewById(R.id.tv_syrs);
            holder.tv_jiaru = (TextView) convertView.findViewById(R.id.tv_jiaru);
            holder.tv_cy = (TextView) convertView.findViewById(R.id.tv_cy);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.tv_ycyrs = (TextView) convertView.findViewById(R.id.tv_ycyrs);

            convertView.setTag(holder);


        }else {

            holder = (ViewHolder) convertView.getTag();

        }
        // Listeners are set again on every bind, so the captured position matches the goods the
        // recycled row now shows.
        holder.tv_cy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(mContext,Pick_Activity.class);
                intent.putExtra("id",list.get(position).getGoodsuid());
                intent.putExtra("type",list.get(position).getGoodszone());
                intent.putExtra("name",list.get(position).getTitle());
                intent.putExtra("maxcount",list.get(position).getMaxCount());
                mContext.startActivity(intent);

            }
        });
        // Parent size is recorded on each bind for later use by the handler's image scaling.
        pm_width = parent.getWidth();
        pm_height = parent.getHeight();
        // Each tap builds a new ModeUtils and JSON body holding only goodsuid. The reply comes
        // back to this adapter with the endpoint path as its flag.
        holder.tv_jiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("goodsuid",list.get(position).getGoodsuid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("shoppingCart/addGoodsToCart", parameters, GoodsAdapter.this);
            }
        });
        KLog.e("TAG",list.get(position).getSquareimgurl());
        holder.im.setImageWithURL(mContext,list.get(position).getSquareimgurl());
        holder.txt_recharge_name.setText(list.get(position).getTitle());
        holder.canyu.setText("预售名额:"+list.get(position).getCount());
        // The buy-now line appears only when the price exceeds 0.01, so a price of 0 hides it.
        // Both branches set visibility because a recycled row keeps whatever it had before, and
        // GONE also frees the line's space.
        if (""+list.get(position).getBuynow() != null&&list.get(position).getBuynow()>0.01){
            holder.txt_detail_time.setVisibility(View.VISIBLE);
            holder.txt_detail_time.setText("直购价："+list.get(position).getBuynow());
        }else {
            holder.txt_detail_time.setVisibility(View.GONE);
        }

        holder.tv_ycyrs.setText(""+list.get(position).getNowcount());
        holder.tv_syrs.setText(""+list.get(position).getSurplus());
        holder.progress.setProgress(list.get(position).getProgress());
        return convertView;

    }
    class ViewHolder {
        RoundImageView im;
        TextView txt_recharge_name, txt_detail_time, canyu, tv_syrs,tv_cy,tv_xian,tv_ycyrs;
        TextView tv_jiaru;
        ProgressBar progress;


    }
    /**
     * Width and height are scaled independently, so the aspect ratio is not kept. For example,
     * 400x300 to 200x200 gives factors 0.5 and about 0.667. The true flag turns on bitmap
     * filtering while scaling.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }
    /**
     * Opens a blocking HTTP connection on the calling thread, so Android refuses it on the main
     * thread. The decoded image is forced to 200x200 whatever its shape, and null is returned when
     * the connection or read throws IOException.
     */
    public static Bitmap netPicToBmp(String src) {
        URL url;
        Bitmap webPic = null;
        try {
            url = new URL(src);
            //打开输入流
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            //对网络资源进行连接
            conn.setDoInput(true);
            conn.connect();
            InputStream input = conn.getInputStream();
            //讲流转换成bitmap图片
            Bitmap mybitmap = BitmapFactory.decodeStream(input);
            float newWidth = 200;
            float newHeigth = 200;
            // 取得图片的宽和高
            int width = mybitmap.getWidth();
            int height = mybitmap.getHeight();

            // 计算缩放比例
            float scaleWidth = newWidth / width;
            float scaleHeigth = newHeigth / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeigth);
            // 得到新的图片
            webPic = Bitmap.createBitmap(mybitmap, 0, 0, width, height, matrix,
                    true);
        } catch (IOException e) {
        }
        return webPic;
    }

    /**
     * Request failures are ignored here, and the user gets no feedback.
     */
    @Override
    public void onMessageResponseFail(String flag, String msg, int requestid) {

    }

    @Override
    public void onMessageFail(String flag, String msg, int requestid, JSONObject ext) {

    }

    /**
     * Only the add-to-cart flag is handled. mContext must be a BaseActivity, because of the cast
     * used for the toast. After the toast, a broadcast with action com.gasFragment and a gasName
     * extra is sent, and then EventOrderRefresh is posted for EventBus subscribers.
     */
    @Override
    public void onMessageResponseSuccess(String flag, JSONObject ext) {

        mGson = new Gson();
        switch (flag) {
            case "shoppingCart/addGoodsToCart":
                ((BaseActivity) mContext).showToast("添加成功");
                /**发广播刷新购物车***/
                Intent intent = new Intent() ;
                intent.setAction("com.gasFragment") ;
                intent.putExtra("gasName" ,"核反应能量加油站" ) ;
//                    向Activity 发送广播
               mContext.sendBroadcast(intent);
                EventBus.getDefault().post(new EventOrderRefresh());
                break;

        }
    }
}
