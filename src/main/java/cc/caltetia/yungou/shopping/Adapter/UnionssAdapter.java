/*
 * Binds a list of team members to ListView rows. item_unionss is inflated only when no row can be
 * recycled, and its three TextViews are cached in a ViewHolder tag so later getView calls only
 * rebind text. The list is kept by reference, so the caller's changes show once the adapter is
 * notified.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.UnionssGson;

import java.util.ArrayList;

/**
 * Team members found by a search: nickname, name and role.
 */
public class UnionssAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<UnionssGson.ResultBean.ListBean> list;

    public UnionssAdapter(Context context, ArrayList<UnionssGson.ResultBean.ListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size sets the row count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The row is inflated with
        // attachToRoot false so the ListView adds it itself, and the holder is stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_unionss, parent, false);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder set in the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, so a recycled row never keeps the previous member's
        // text.
        UnionssGson.ResultBean.ListBean item = list.get(position);
        holder.tv_nickname.setText(item.getNickname());
        holder.tv_name.setText(item.getName());
        holder.tv_role.setText(item.getRoleuidname());
        return convertView;
    }

    /**
     * Holds a row's views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView tv_nickname;
        TextView tv_name;
        TextView tv_role;
    }
}
