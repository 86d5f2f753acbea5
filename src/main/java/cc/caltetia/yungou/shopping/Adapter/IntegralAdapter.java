/*
 * Lists items in a ListView, each with an image, a title and a price. Tapping a row's im_yh image
 * reports that row's position to an IPayListener, which the caller sets through
 * setIDeleteListener. The list can be replaced with setData.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.IntegralGson;

import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;

public class IntegralAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private IPayListener listener;
    private ArrayList<IntegralGson.ResultBean.PageDataBean> list;
    /**
     * The listener must be set before any im_yh tap, because getView's click handler calls it
     * directly.
     */
    public void setIDeleteListener(IPayListener listener){
        this.listener =listener;
    }
    public IntegralAdapter(Context context, ArrayList<IntegralGson.ResultBean.PageDataBean> list) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }
    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must redraw. The inflater
     * still uses the context given to the constructor.
     */
    public void setData(Context context, ArrayList<IntegralGson.ResultBean.PageDataBean> list){
        this.mContext = context;
        this.list = list ;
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
        ViewHlder holder = null;
        if (convertView == null) {
            holder = new ViewHlder();
            convertView = mInflater.inflate(R.layout.item_integral, parent, false);
            holder.im = (RoundImageView) convertView.findViewById(R.id.im);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.im_yh = (ImageView) convertView.findViewById(R.id.im_yh);


            convertView.setTag(holder);


        }else {

            // A recycled row reuses the holder stored in its tag.
            holder = (ViewHlder) convertView.getTag();
        }
        // The listener is set again on every bind, so a recycled row reports its new position
        // rather than the old one.
        holder.im_yh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deldtepyde(position);
            }
        });

        holder.im.setImageWithURL(mContext,list.get(position).getSquareimgurl());
        // The price is converted to text with an empty-string prefix.
        holder.tv_money.setText(""+list.get(position).getPrice());
        holder.tv_name.setText(list.get(position).getTitle());
        return convertView;

    }

    class ViewHlder {
        ImageView im_yh;
        RoundImageView im;
        TextView tv_name,tv_money;



    }
    public interface IPayListener {
        void deldtepyde(int pos);
    }
}
