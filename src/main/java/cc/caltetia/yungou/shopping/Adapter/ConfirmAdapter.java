/*
 * Renders product rows in item_confirm from one of four list types, chosen by an int type set at
 * construction. The constructor stores only the list for that type, leaving the others null, and
 * getCount, getItem and getView all switch on the same type. Type 1 shows price and bought
 * quantity; types 2 to 4 hide the price and always show x1.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Gson.IntegralGson;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Gson.ZjGson;

import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;

public class ConfirmAdapter extends BaseAdapter {

  private Context mContext;//上下文
  private ArrayList<DetailedListGson.ResultBean.ListBean> list;
  private ArrayList<ZjGson.ResultBean.PageDataBean> zjlist;
  private ArrayList<SearchGson.ResultBean.PageDataBean> zglist;
  private ArrayList<IntegralGson.ResultBean.PageDataBean> arrayList;
  /**
   * Values 1 to 4 pick list, zjlist, zglist or arrayList; other values fall to the default
   * branches.
   */
  private int type = 0;
  private LayoutInflater mInflater;

  public ConfirmAdapter(Context mContext, ArrayList<DetailedListGson.ResultBean.ListBean> list,
      ArrayList<ZjGson.ResultBean.PageDataBean> zjlist, ArrayList<SearchGson.ResultBean.PageDataBean> zglist,
      ArrayList<IntegralGson.ResultBean.PageDataBean> jflist, int type) {
    this.mContext = mContext;
    mInflater = LayoutInflater.from(mContext);
    this.type = type;
    // Only the list matching type is kept, so passing the right list in the wrong slot leaves the
    // field read later null.
    switch (type) {
      case 1:
        this.list = list;
        break;
      case 2:
        this.zjlist = zjlist;
        break;
      case 3:
        this.zglist = zglist;
        break;
      case 4:
        arrayList = jflist;
        break;
    }
  }

  @Override
  public int getCount() {
    int count = 0;
    switch (type) {
      case 1:
        count = list.size();
        break;
      case 2:
        count = zjlist.size();
        break;
      case 3:
        count = zglist.size();
        break;
      case 4:
        count = arrayList.size();
        break;
      // Falls back to list when set, otherwise zjlist.
      default:
        count = list != null ? list.size() : zjlist.size();
        break;
    }
    return count;
  }

  @Override
  public Object getItem(int i) {
    Object object = null;
    switch (type) {
      case 1:
        object = list.get(i);
        break;
      case 2:
        object = zjlist.get(i);
        break;
      case 3:
        object = zglist.get(i);
        break;
      case 4:
        object = arrayList.get(i);
        break;
      default:
        object = list != null ? list.get(i) : zjlist.get(i);
        break;
    }
    return object;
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
      convertView = mInflater.inflate(R.layout.item_confirm, viewGroup, false);

      holder.im_logo = (RoundImageView) convertView.findViewById(R.id.im_logo);
      holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
      holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
      holder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // No default case: for other types the row is returned without binding.
    switch (type) {
      case 1:
        holder.im_logo.setImageWithURL(mContext, list.get(position).getSquareimgurl());
        holder.tv_name.setText(list.get(position).getTitle());
        holder.tv_price.setText(list.get(position).getBuynow());
        // A buy quantity of 0 still shows x1; 3 shows x3.
        if(list.get(position).getBuyQuantity()==0){
          holder.tv_sum.setText("x1");
        }else {
          holder.tv_sum.setText("x"+list.get(position).getBuyQuantity());
        }
        break;
      case 2:
        holder.im_logo.setImageWithURL(mContext, zjlist.get(position).getSquareimgurl());
        holder.tv_name.setText(zjlist.get(position).getTitle());
        // Price is hidden for this type; since type is fixed per adapter, rows never switch back
        // to type 1's visible price.
        holder.tv_price.setVisibility(View.GONE);
        holder.tv_sum.setText("x1");
        break;
      case 3:
        holder.im_logo.setImageWithURL(mContext, zglist.get(position).getSquareimgurl());
        holder.tv_name.setText(zglist.get(position).getTitle());
        holder.tv_price.setVisibility(View.GONE);
        holder.tv_sum.setText("x1");
        break;
      case 4:
        holder.im_logo.setImageWithURL(mContext, arrayList.get(position).getSquareimgurl());
        holder.tv_name.setText(arrayList.get(position).getTitle());
        holder.tv_price.setVisibility(View.GONE);
        holder.tv_sum.setText("x1");
        break;
    }

    return convertView;
  }

  /**
   * Caches the four child views looked up once per inflated row.
   */
  class ViewHolder {
    RoundImageView im_logo;
    TextView tv_name;
    TextView tv_price;
    TextView tv_sum;
  }
}
