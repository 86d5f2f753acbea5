/*
 * Feeds a ListView with balance records, one row per record, showing a title with its type name, a
 * creation time and a signed amount. Rows come from the pro_listitem_recharge_details layout, with
 * their views looked up once and cached in a ViewHolder on the row's tag. setData swaps the
 * backing list, which every adapter call reads by position.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.BalanceGson;

import java.util.ArrayList;

public class ReChargeAdapters extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<BalanceGson.ResultBean.PageDataBean> list;
    private String content;

	public ReChargeAdapters(Context context, ArrayList<BalanceGson.ResultBean.PageDataBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	/**
	 * Replaces only the list reference. The inflater stays bound to the constructor's context, and
	 * the caller must call notifyDataSetChanged for the ListView to redraw.
	 */
	public void setData(Context context, ArrayList<BalanceGson.ResultBean.PageDataBean> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views are cached in the holder. A recycled row takes the
		// holder from its tag, so every text below must be set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pro_listitem_recharge_details, parent, false);
			holder.txt_recharge_name = (TextView) convertView.findViewById(R.id.txt_recharge_name);
			holder.txt_detail_time = (TextView) convertView.findViewById(R.id.txt_detail_time);
			holder.txt_detail_money = (TextView) convertView.findViewById(R.id.txt_detail_money);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // When the goods title is empty, the next check overwrites this label with a fixed prefix
        // and the type name.
        holder.txt_recharge_name.setText(list.get(position).getGoodstitle()+":"+list.get(position).getTypename());
        if (list.get(position).getGoodstitle().equals("")){
            holder.txt_recharge_name.setText("在线充值"+":"+list.get(position).getTypename());
        }
        holder.txt_detail_time.setText(list.get(position).getCreatetime());
        // A positive amount such as 50 shows as +50. Zero and negative amounts print unchanged,
        // and a negative one carries its own minus sign.
        if (list.get(position).getMoney()>0){
            holder.txt_detail_money.setText("+"+list.get(position).getMoney());
        }else {
            holder.txt_detail_money.setText(""+list.get(position).getMoney());
        }

		return convertView;
	}

	class ViewHolder {
		TextView txt_recharge_name;
		TextView txt_detail_time;
		TextView txt_detail_money;
		TextView tv_xian;
	}

}
