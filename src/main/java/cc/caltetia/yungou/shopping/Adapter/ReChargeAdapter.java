/*
 * Lists home goods from HomeGoodsGson, each row showing picture, title, quota, buy-now price,
 * joined and remaining counts and a progress bar. The join button skips rows without an image URL
 * and taps within 300 ms of the last accepted one. Otherwise it records the picture's window
 * position, downloads the picture on a new thread and posts "shoppingCart/addGoodsToCart" with the
 * goodsuid. The download thread hands off to the handle Handler, which scales the picture and
 * plays ShopCartAnimation from the recorded position. The tap, the thread and the handler share
 * pngBM, img1, startLocation and pm_width, so a second accepted tap before the handler runs
 * overwrites them.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ReChargeAdapter extends BaseAdapter implements BaseDelegate {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<HomeGoodsGson.ResultBean.PageDataBean> list;
    private ArrayList<DetailedListGson.ResultBean.ListBean> arrayLists;
    private String content;
    private String TAG = "tag";
    Handler h = null;
    /**
     * Uptime in milliseconds of the last accepted join tap, shared by every row, so the 300 ms gap
     * also holds across different rows.
     */
    private long lastonclickTime = 0;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    /**
     * Width of the list, taken on each bind and used by the handler to size the flying picture.
     */
    private int pm_width;

    /**
     * Written by the download thread and read by the handler; null means there is nothing to
     * animate.
     */
    private Bitmap pngBM;
    private int pm_height;
    private URL imageUrl;
    /**
     * The view that carries the scaled picture into ShopCartAnimation; a new one is made for each
     * accepted tap.
     */
    public ImageView img1;
    /**
     * Window coordinates of the tapped row's picture, used as the start point of the animation.
     */
    private int[] startLocation;

    public ReChargeAdapter(Context context, ArrayList<HomeGoodsGson.ResultBean.PageDataBean> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only a new row inflates item and looks up its views; a recycled row reuses the
            // cached holder.
            convertView = mInflater.inflate(R.layout.item, parent, false);
            holder.im = (RoundImageView) convertView.findViewById(R.id.im);
            holder.im.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.txt_recharge_name = (TextView) convertView.findViewById(R.id.txt_recharge_name);

            holder.txt_detail_time = (TextView) convertView.findViewById(R.id.txt_detail_time);
            holder.canyu = (TextView) convertView.findViewById(R.id.canyu);
            holder.tv_syrs = (TextView) convertView.findViewById(R.id.tv_syrs);
            holder.tv_jiaru = (TextView) convertView.findViewById(R.id.tv_jiaru);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.tv_cy = (TextView) convertView.findViewById(R.id.tv_cy);
            holder.tv_ycyrs = (TextView) convertView.findViewById(R.id.tv_ycyrs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-read on every bind, so the handler uses the width from the latest bind.
        pm_width = parent.getWidth();
        pm_height = parent.getHeight();
        // A new listener per bind replaces the recycled view's old one and keeps this row's
        // position.
        holder.tv_jiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows with no picture URL get neither the animation nor the cart request.
                if (list.get(position).getSquareimgurl() == null || list.get(position).getSquareimgurl().equals("")) {
                    return;
                }
                long currentTime = SystemClock.uptimeMillis();
                // Example: last accepted tap at 1000 ms and a new tap at 1250 give 250, so it is
                // rejected; a tap at 1301 gives 301 and is accepted. lastonclickTime is set only
                // after both checks pass, so rejected taps do not push the window forward.
                if (currentTime - lastonclickTime <= 300) {
                    KLog.e("TAG", "时间未到");
                    return;
                }
                startLocation = new int[2];//一个整型数组，用来存储图片在窗口中的X、Y坐标
                // The location is read now, on the tapping thread, while the view still shows this
                // row.
                holder.im.getLocationInWindow(startLocation);
                lastonclickTime = currentTime;
                // openStream blocks on the network, so the download runs off the tapping thread
                // and its result comes back through handle.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        img1 = new ImageView(mContext);
                        // A download that fails, or is no picture, leaves pngBM null.
                        pngBM = null;
                        try {
                            imageUrl = new URL(list.get(position).getSquareimgurl());
                            pngBM = BitmapFactory.decodeStream(imageUrl.openStream());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        // The message is sent even after a failed download; the handler checks
                        // pngBM.
                        msg.what = 0;
                        handle.sendMessage(msg);
                    }
                }).start();
                // The cart request goes out at once and does not wait for the download or the
                // animation.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("goodsuid", list.get(position).getGoodsuid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("shoppingCart/addGoodsToCart", parameters, ReChargeAdapter.this);
            }
        });

        // Opens Pick_Activity with the row's goodsuid as id, goodszone as type, title as name and
        // its max count.
        holder.tv_cy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Pick_Activity.class);
                intent.putExtra("id", list.get(position).getGoodsuid());
                intent.putExtra("type", list.get(position).getGoodszone());
                intent.putExtra("name", list.get(position).getTitle());
                intent.putExtra("maxcount", list.get(position).getMaxCount());
                mContext.startActivity(intent);
            }
        });
        holder.im.setImageWithURL(mContext, list.get(position).getSquareimgurl());
        holder.txt_recharge_name.setText(list.get(position).getTitle());
        holder.canyu.setText("预售名额:" + list.get(position).getCount());
        // Only the price decides: 0.02 shows the price, while 0 or 0.01 shows the
        // not-for-direct-buy text.
        if (list.get(position).getBuynow() + "" != null && list.get(position).getBuynow() > 0.01) {
            holder.txt_detail_time.setText("直购价：" + list.get(position).getBuynow());
        } else {
            holder.txt_detail_time.setText("该产品不参与直购");
        }
        holder.tv_ycyrs.setText(list.get(position).getNowcount() + "");
        holder.tv_syrs.setText(list.get(position).getSurplus() + "");
        holder.progress.setProgress(list.get(position).getProgress());
        return convertView;
    }

    class ViewHolder {
        RoundImageView im;
        TextView txt_recharge_name;
        TextView txt_detail_time;
        TextView canyu;
        TextView tv_syrs;
        TextView tv_jiaru;
        ProgressBar progress;
        TextView tv_cy;
        TextView tv_xian;
        TextView tv_ycyrs;
    }

    /**
     * Built with no Looper argument, so it runs messages on the looper of the thread that created
     * the adapter; what 0, sent by the download thread, is the only case.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Without a picture there is nothing to animate.
                    if (pngBM == null) {
                        break;
                    }
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    // The target size is half the list width minus 10 by a third of the screen
                    // height minus 90; for example, width 1080 and screen height 1920 give 530 by
                    // 550.
                    img1.setImageBitmap(zoomImg(pngBM, (pm_width / 2) - 10, (dm.heightPixels / 3) - 90));
                    ShopCartAnimation.showAnimation(mContext, startLocation, "down", img1);
                    long currentTime = SystemClock.uptimeMillis();
                    KLog.e("AAA", "开始动画" + currentTime);
                    break;
            }
        }
    };

    /**
     * compress the source image
     *
     * @param bm        source bitmap
     * @param newWidth  expected newWidth
     * @param newHeight expected newHeight
     * @return the bitmap have been compressed is returned
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis scales on its own, so the aspect ratio can change: 400 by 300 scaled to 200 by
        // 200 gives 0.5 and about 0.667.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Downloads src over HttpURLConnection and scales it to a fixed 200 by 200, ignoring the
     * aspect ratio; an IOException, including a malformed URL, gives null. The call blocks on the
     * network, so it has to run off the main thread.
     */
    public static Bitmap netPicToBmp(String src) {
        URL url = null;
        Bitmap bitmap = null;
        try {
            url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            float newWidth = 200f;
            float newHeigth = 200f;
            int width = myBitmap.getWidth();
            int height = myBitmap.getHeight();

            float scaleWidth = newWidth / width;
            float scaleHeigth = newHeigth / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeigth);

            bitmap = Bitmap.createBitmap(myBitmap, 0, 0, width, height, matrix, true);
        } catch (IOException e) {
        }
        return bitmap;
    }

    @Override
    public void onMessageFail(String where, String result, int showStyle, JSONObject object) {

    }

    @Override
    public void onMessageResponseSuccess(String where, JSONObject data) {
        mGson = new Gson();

        // where is the relative path the request was sent to. On success a "com.gasFragment"
        // broadcast is sent and an EventOrderRefresh is posted so other screens reload.
        switch (where) {
            case "shoppingCart/addGoodsToCart":
                Intent intent = new Intent();
                intent.setAction("com.gasFragment");
                intent.putExtra("gasName", "核反应能量加油站");
                mContext.sendBroadcast(intent);
                EventBus.getDefault().post(new EventOrderRefresh());
                break;
        }
    }


    @Override
    public void onMessageResponseFail(String where, String resultDes, int errorCode) {

    }

    protected Gson mGson;

}
