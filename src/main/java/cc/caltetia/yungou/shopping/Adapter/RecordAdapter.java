/*
 * Shows balance records in a ListView, one row per record with a title and type, a time and a
 * signed amount, using the same row layout and bean type as the recharge list. The list is fixed
 * at construction and read by position whenever a row is bound. Views are cached in a ViewHolder
 * kept on each row's tag.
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

public class RecordAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<BalanceGson.ResultBean.PageDataBean> list;
	private String content;

	public RecordAdapter(Context context, ArrayList<BalanceGson.ResultBean.PageDataBean> list) {
		mContext = context;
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
		ViewHolder holder;
		// Only new rows inflate the layout. Recycled rows take their holder from the tag, which is
		// why every text below is set on every bind.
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

		holder.txt_recharge_name.setText(list.get(position).getGoodstitle()+":"+list.get(position).getTypename());
		if (list.get(position).getGoodstitle().equals("")){
			holder.txt_recharge_name.setText("在线充值"+":"+list.get(position).getTypename());
		}
		holder.txt_detail_time.setText(list.get(position).getCreatetime());
		// Amounts above zero get a leading plus sign, so 12 becomes +12. Zero and negative amounts
		// print as they are.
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
