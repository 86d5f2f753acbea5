/*
 * Shows one row per exchangeable goods entry from a DK_Gson page. Tapping a row's action text
 * opens Confirm_Activity with that goods as a one-item order. getView inflates item_dk only when
 * no recycled view is given and caches its widgets in a ViewHolder tag. On every call it rebinds
 * image, prices and title from the list entry at that position. The exchangeable flag decides both
 * the row texts and the "type" extra sent to the confirm screen. The list is held by reference, so
 * a caller that changes it must call notifyDataSetChanged.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Gson.DK_Gson;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.mykar.framework.ui.view.image.RoundImageView;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class DKAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private String TAG = "tag";
    Handler handler = null;
    private ArrayList<DK_Gson.ResultBean.PageDataBean> list;
    private int[] startLocation;
    public ImageView img1;
    private long lastonclickTime = 0;
    private ArrayList<DetailedListGson.ResultBean.ListBean> confirmList;
    private DetailedListGson.ResultBean.ListBean item;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private URL imageUrl;
    private String content;
    private Bitmap pngBM;
    private int pm_width, pm_height;

    /**
     * The inflater is taken once from the given context, and the list is stored as passed, so
     * later edits by the caller show up on the next redraw.
     */
    public DKAdapter(Context mContext, ArrayList<DK_Gson.ResultBean.PageDataBean> list) {
        super();

        this.mContext = mContext;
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
        // The position serves as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row; otherwise the holder stored in its tag is reused,
        // which avoids repeating the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_dk, parent, false);
            holder.im = (RoundImageView) convertView.findViewById(R.id.im);
            holder.im.setScaleType(ImageView.ScaleType.FIT_XY);//用来固定宽高，像素会被拉伸
            holder.tv_sun = (TextView) convertView.findViewById(R.id.tv_sun);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_suns = (TextView) convertView.findViewById(R.id.tv_suns);
            holder.tv_syrs = (TextView) convertView.findViewById(R.id.tv_syrs);
            holder.tv_yx = (TextView) convertView.findViewById(R.id.tv_yx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.im.setImageWithURL(mContext, list.get(position).getSquareimgurl());
        holder.tv_sun.setText("" + list.get(position).getCompensatoryprice());
        holder.tv_name.setText("" + list.get(position).getTitle());

        // When exchangeable equals "01-0", tv_suns shows the remaining amount and tv_syrs a
        // pay-the-difference label; e.g. need 30 and difference 12 give "(还需30全额兑换)" and
        // "补差价12购买". Otherwise tv_suns is cleared, so a recycled row does not keep old text.
        if (list.get(position).getExchangeable().equals("01-0")) {
            holder.tv_suns.setText("(还需" + list.get(position).getNeed() + "全额兑换)");
        } else {
            holder.tv_suns.setText("");
        }
        if (list.get(position).getExchangeable().equals("01-0")) {
            holder.tv_syrs.setText("补差价" + list.get(position).getDifference() + "购买");
        } else {
            holder.tv_syrs.setText("兑换");
        }

        holder.tv_yx.setText("" + list.get(position).getMaxcompensatory());

        // A new listener is set on every bind, so the captured position always matches the row
        // this recycled view now shows.
        holder.tv_syrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches send the same one-item list: image, title, the difference as the
                // price text, quantity 1 and goodsuid, put under "arrayLists". They differ only in
                // the "type" extra, which is "5" for "01-0" and "6" otherwise.
                if (list.get(position).getExchangeable().equals("01-0")) {
                    confirmList = new ArrayList<DetailedListGson.ResultBean.ListBean>();
                    item = new DetailedListGson.ResultBean.ListBean(list.get(position).getSquareimgurl(), "" + list.get(position).getTitle(), "" + list.get(position).getDifference(), 1, list.get(position).getGoodsuid());
                    confirmList.add(item);
                    Intent intent = new Intent(mContext, Confirm_Activity.class);
                    intent.putExtra("arrayLists", confirmList);
                    intent.putExtra("type", "5");
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Confirm_Activity.class);

                    intent.putExtra("type", "2");
                    confirmList = new ArrayList<DetailedListGson.ResultBean.ListBean>();
                    item = new DetailedListGson.ResultBean.ListBean(list.get(position).getSquareimgurl(), "" + list.get(position).getTitle(), "" + list.get(position).getDifference(), 1, list.get(position).getGoodsuid());
                    confirmList.add(item);
                    intent.putExtra("arrayLists", confirmList);
                    // Putting "type" again replaces the "2" set above, so Confirm_Activity
                    // receives "6".
                    intent.putExtra("type", "6");
                    mContext.startActivity(intent);
                }

            }
        });
        return convertView;
    }


    // item_dk.xml中声明的控件
    class ViewHolder {
        TextView tv_jiaru;
        TextView tv_sun;
        TextView tv_name;
        TextView tv_suns;
        TextView tv_yx;
        TextView tv_syrs;
        TextView tv_cy;
        ProgressBar progress;
        RoundImageView im;
        TextView tv_ycyrs;
    }
}
