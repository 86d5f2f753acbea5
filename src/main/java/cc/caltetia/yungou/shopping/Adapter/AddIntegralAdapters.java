/*
 * Shows one row per page item in the item_addintegral layout, with recycled rows reusing a
 * ViewHolder kept in their tag. The list comes from the constructor or setData and is read on
 * every getCount and getView call.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.AddintegralGson;

import java.util.ArrayList;

public class AddIntegralAdapters extends BaseAdapter {

  private Context mContext;//上下文
  private ArrayList<AddintegralGson.ResultBean.PageDataBean> list;
  private LayoutInflater mInflater;
  private String content;

  public AddIntegralAdapters(Context mContext, ArrayList<AddintegralGson.ResultBean.PageDataBean> list) {
    this.mContext = mContext;
    mInflater = LayoutInflater.from(mContext);
    this.list = list;
  }

  /**
   * Swaps list and context but does not notify observers itself.
   */
  public void setData(Context context, ArrayList<AddintegralGson.ResultBean.PageDataBean> lists) {
    this.list = lists;
    this.mContext = context;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int i) {
    return list.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the id.
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(R.layout.item_addintegral, viewGroup, false);
      holder.txt_recharge_name = (TextView) convertView.findViewById(R.id.txt_recharge_name);
      holder.txt_detail_time = (TextView) convertView.findViewById(R.id.txt_detail_time);
      holder.txt_detail_money = (TextView) convertView.findViewById(R.id.txt_detail_money);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // By the code, txt_recharge_name shows the creation time, txt_detail_time the money and
    // txt_detail_money the queue position.
    holder.txt_recharge_name.setText(list.get(position).getCreatetime());
    // Concatenating with an empty string lets a non-String money value, or null, be set as text.
    holder.txt_detail_time.setText("" + list.get(position).getMoney());
    // A waitnumber of 3 gives 现在位于3位.
    holder.txt_detail_money.setText("现在位于"+list.get(position).getWaitnumber()+"位");
    return convertView;
  }

  class ViewHolder {
    TextView txt_recharge_name;
    TextView txt_detail_time;
    TextView txt_detail_money;
    TextView tv_xian;
  }
}
