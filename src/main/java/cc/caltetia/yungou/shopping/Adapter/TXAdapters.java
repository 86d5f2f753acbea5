/*
 * Binds records of the TXJLGson type to a ListView, one item_tx row each, showing the apply time,
 * the apply money and a status label. Views are cached in a ViewHolder on each row's tag. setData
 * swaps the backing list, which every call reads by position.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.TXJLGson;

import java.util.ArrayList;

public class TXAdapters extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<TXJLGson.ResultBean.PageDataBean> list;
    private String content;

	public TXAdapters(Context context, ArrayList<TXJLGson.ResultBean.PageDataBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	/**
	 * Swaps only the list reference. Call notifyDataSetChanged afterward so the ListView redraws.
	 */
	public void setData(Context context, ArrayList<TXJLGson.ResultBean.PageDataBean> list) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_tx, parent, false);
			holder.txt_recharge_name = (TextView) convertView.findViewById(R.id.txt_recharge_name);
			holder.txt_detail_time = (TextView) convertView.findViewById(R.id.txt_detail_time);
			holder.txt_detail_money = (TextView) convertView.findViewById(R.id.txt_detail_money);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Despite their ids, the name view shows the apply time and the time view shows the
        // amount.
        holder.txt_recharge_name.setText(list.get(position).getApplytime());
        holder.txt_detail_time.setText(""+list.get(position).getApplymoney());
        // Each of the three known state codes maps to a fixed label. Any other code leaves the
        // view's old text in place, which on a recycled row belongs to a different record.
        switch (list.get(position).getState()){
		    case "17-1":
		        holder.txt_detail_money.setText("待审核");
		        break;
            case "17-n":
                holder.txt_detail_money.setText("审核不通过");
                break;
            case "17-y":
                holder.txt_detail_money.setText("审核通过");
                break;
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
