/*
 * Binds goods listings to a ListView and handles two row actions: adding a goods item to the
 * shopping cart and opening Pick_Activity for it. The add button calls the listener's intent(),
 * then sends a shoppingCart/addGoodsToCart request through ModeUtils with this adapter as the
 * BaseDelegate, so the server's answer returns through the callbacks at the end. A successful
 * answer triggers a broadcast, an EventOrderRefresh post and the listener's intentsuccess(). The
 * parent size saved while binding is later used by a Handler that scales a bitmap and starts a
 * cart animation.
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

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Pick_Activity;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.Utils.ShopCartAnimation;

import com.google.gson.Gson;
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

public class THAdapter extends BaseAdapter implements BaseDelegate {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HomeGoodsGson.ResultBean.PageDataBean> list;
	private String content;
	public ImageView img1;
	private URL imageUrl;

	private Bitmap pngBM;
	/**
	 * Screen position where the cart animation starts; only the handler reads it.
	 */
	private int[] startLocation;
	private ICYListener listener;
	private ModeUtils modeUtils;
	private JSONObject parameters;
	protected Gson mGson;
	/**
	 * Last seen width and height of the ListView, refreshed on every getView call.
	 */
	private int pm_width;
	private int pm_height;

	private String TAG="tag";

	/**
	 * Must be called before any add-to-cart click, because the click handler calls the listener
	 * without checking it.
	 */
	public void setICYListener(ICYListener listener) {
		this.listener = listener;
	}

	/**
	 * intent() runs just before the add-to-cart request is sent, and intentsuccess() runs after
	 * the server reports success.
	 */
	public interface ICYListener {
		void intent();
		void intentsuccess();
		void intents(int type);
	}

	Handler h=null;

	public THAdapter(Context context, ArrayList<HomeGoodsGson.ResultBean.PageDataBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}



	public void setData(Context context, ArrayList<HomeGoodsGson.ResultBean.PageDataBean> list) {
		mContext = context;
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


	private long lastonclickTime = 0;

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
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
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			holder.tv_cy=(TextView)convertView.findViewById(R.id.tv_cy);
			holder.tv_ycyrs=(TextView)convertView.findViewById(R.id.tv_ycyrs);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Stored for the handler, which sizes the animated image from half of the parent's width.
		pm_width = parent.getWidth();
		pm_height = parent.getHeight();
		// A new listener is attached on each bind, so a click uses this row's position. The goods
		// id is read from the list at click time, not at bind time.
		holder.tv_jiaru.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.intent();
				modeUtils = new ModeUtils();
				parameters = new JSONObject();
				// If building the JSON fails, the stack trace is printed and the request still
				// goes out without the goodsuid.
				try {
					parameters.put("goodsuid", list.get(position).getGoodsuid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				modeUtils.ajxaCallBack("shoppingCart/addGoodsToCart", parameters, THAdapter.this);
			}
		});

		// Passes the goods id, zone, title and max count to Pick_Activity under the keys id, type,
		// name and maxcount.
		holder.tv_cy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, Pick_Activity.class);
				intent.putExtra("id",list.get(position).getGoodsuid());
				intent.putExtra("type",list.get(position).getGoodszone());
				intent.putExtra("name",list.get(position).getTitle());
				intent.putExtra("maxcount",list.get(position).getMaxCount());
				mContext.startActivity(intent);

			}
		});

		holder.im.setImageWithURL(mContext, list.get(position).getSquareimgurl());

		holder.txt_recharge_name.setText(list.get(position).getTitle());
		holder.canyu.setText("预售名额:" + list.get(position).getCount());
		// Only a direct-buy price above 0.01 shows this line. A price of 0 hides it with GONE, so
		// the row closes the gap.
		if (list.get(position).getBuynow()+""!=null&&list.get(position).getBuynow()>0.01){
			holder.txt_detail_time.setVisibility(View.VISIBLE);
			holder.txt_detail_time.setText("直购价："+list.get(position).getBuynow());
		}else {
			holder.txt_detail_time.setVisibility(View.GONE);
		}
		holder.tv_ycyrs.setText(list.get(position).getNowcount()+"");
		holder.tv_syrs.setText(""+list.get(position).getSurplus());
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
		TextView tv_xian;
		TextView tv_cy;
		TextView tv_ycyrs;
	}

	/**
	 * Message 0 needs img1, pngBM and startLocation to be set first. With a parent width of 1080
	 * and a screen height of 1920, the image is scaled to 530 by 550 before the animation runs.
	 */
	private Handler handle = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

					img1.setImageBitmap(zoomImg(pngBM, pm_width / 2 - 10, dm.heightPixels / 3 - 90));

					ShopCartAnimation.showAnimation(mContext, startLocation, "down", img1);
					break;
			}
		}
	};

	/**
	 * Stretches bm to exactly newWidth by newHeight, ignoring its aspect ratio. A 400x300 bitmap
	 * asked for 200x200 is scaled by 0.5 horizontally and about 0.667 vertically.
	 */
	public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Blocking network I/O, so it must run off the main thread. The output is always 200x200
	 * whatever the source shape. An IOException, or data that is no picture, yields null.
	 */
	public static Bitmap netPicToBmp(String src) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			if (myBitmap == null) {
				return null;
			}
			float newWidth = 200;
			float newHeigth = 200;
			int width = myBitmap.getWidth();
			int height = myBitmap.getHeight();
			// Each axis is scaled separately, so a 400x100 source uses factors 0.5 and 2.0 and
			// comes out square.
			float scaleWidth = newWidth / width;
			float scaleHeigth = newHeigth / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeigth);
			bitmap = Bitmap.createBitmap(myBitmap, 0, 0, width, height, matrix,
					true);
		} catch (IOException e) {
			return null;
		}
		return bitmap;
	}

	/**
	 * Both failure callbacks do nothing, so after a failed add the listener has received intent()
	 * but never receives intentsuccess().
	 */
	@Override
	public void onMessageResponseFail(String url, String msg, int code) {

	}

	@Override
	public void onMessageFail(String url, String msg, int code, JSONObject data) {

	}

	@Override
	public void onMessageResponseSuccess(String url, JSONObject data) {
		mGson = new Gson();
		// Matches the request path, and any other URL is ignored. On success it sends the
		// broadcast, posts a refresh event, and only then tells the listener.
		switch (url) {
			case "shoppingCart/addGoodsToCart":
				Intent intent = new Intent();
				intent.setAction("com.gasFragment");
				intent.putExtra("gasName", "核反应能量加油站");
				mContext.sendBroadcast(intent);
				EventBus.getDefault().post(new EventOrderRefresh());
				listener.intentsuccess();
				break;
			default:
				break;
		}
	}

}
