/*
 * Binds each PageDataBean of the list to a row of item_orderjl: the head image loaded from its URL
 * into a RoundImageView, the nickname, the count as 参与N人次 and the create time. Rows are recycled
 * with a ViewHolder kept in the view's tag, so each row's views are looked up only once.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.OrderjlGson;

import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;

/**
 * The people who joined the goods: avatar, nickname, shares taken and the time.
 */
public class OrderjlAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<OrderjlGson.ResultBean.PageDataBean> list;

    public OrderjlAdapter(Context context, ArrayList<OrderjlGson.ResultBean.PageDataBean> list) {
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orderjl, parent, false);
            holder.im = (RoundImageView) convertView.findViewById(R.id.im);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        OrderjlGson.ResultBean.PageDataBean item = list.get(position);
        // Every field is set on every bind, so a recycled row shows nothing from its previous
        // item.
        holder.im.setImageWithURL(mContext, item.getHeadimgurl());
        holder.tv_name.setText(item.getNickname());
        // Example: a countorder of 5 shows 参与5人次.
        holder.tv_count.setText("参与" + item.getCountorder() + "人次");
        holder.tv_time.setText(item.getCreatetime());
        return convertView;
    }

    /**
     * Inner (non-static) class holding the four views of one row.
     */
    class ViewHolder {
        RoundImageView im;
        TextView tv_name;
        TextView tv_count;
        TextView tv_time;
    }
}
