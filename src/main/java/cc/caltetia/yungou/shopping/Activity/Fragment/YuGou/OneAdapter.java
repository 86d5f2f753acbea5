/*
 * Binds a list of search-result page items to item_yg rows, reusing recycled rows through a
 * ViewHolder kept in each row's tag. The constructor sets the list and context, and setData can
 * swap them later. A row with an image URL gets its name, count and, when numbers are present, its
 * state and number area. Tapping tv_yx hands the row's order id to the ICYListeners callback,
 * which must be set before that tap.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment.YuGou;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.SearchGson;

import com.mykar.framework.KLog.KLog;
import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;

public class OneAdapter extends BaseAdapter {

  private final LayoutInflater mInflater;
  /*
  * 声明上下文
  * */
  private Context mContext;
  /**
   * Held by reference, not copied; getCount and getView read it directly on each call.
   */
  private ArrayList<SearchGson.ResultBean.PageDataBean> list;
  private ICYListeners listener;

  public OneAdapter(Context mContext, ArrayList<SearchGson.ResultBean.PageDataBean> list) {

    this.mContext = mContext;
    mInflater = LayoutInflater.from(mContext);
    this.list = list;
  }

  public void setICYListener(ICYListeners listener) {
    this.listener = listener;
  }

  /**
   * Replaces both fields but does not call notifyDataSetChanged itself.
   */
  public void setData(Context context, ArrayList<SearchGson.ResultBean.PageDataBean> list) {
    this.mContext = context;
    this.list = list;
  }

  @Override
  public int getCount() {
    // Logs the row count on each call before returning it.
    KLog.e("TAG", list.size());
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    KLog.e("TAG", list.get(position));
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the id, so an id follows the list order, not the item.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(R.layout.item_yg, parent, false);
      holder.iv_logo = (RoundImageView) convertView.findViewById(R.id.iv_logo);
      holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
      holder.tv_sun = (TextView) convertView.findViewById(R.id.tv_sun);
      holder.tv_yx = (TextView) convertView.findViewById(R.id.tv_yx);
      holder.ll_hm = (LinearLayout) convertView.findViewById(R.id.ll_hm);
      holder.tv_hm = (TextView) convertView.findViewById(R.id.tv_hm);
      holder.tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);
      holder.tv_rc = (TextView) convertView.findViewById(R.id.tv_rc);
      convertView.setTag(holder);


    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // All binding depends on a non-null image URL; with a null URL the row is returned as inflated
    // or recycled, unchanged.
    if (list.get(position).getSquareimgurl() != null) {
      // A non-empty numbers string shows the number area, tv_yx and the state text; an empty one
      // hides the number area and tv_yx.
      if(!list.get(position).getNumbers().equals("")){
        holder.ll_hm.setVisibility(View.VISIBLE);
        holder.tv_yx.setVisibility(View.VISIBLE);
        holder.tv_zt.setVisibility(View.VISIBLE);
        // Only a state name equal to this literal gets #379FE8; every other state gets #fc4e22.
        if( list.get(position).getStatename().equals("待开奖")){
          holder.tv_zt.setTextColor(Color.parseColor("#379FE8"));
        }else {
          holder.tv_zt.setTextColor(Color.parseColor("#fc4e22"));
        }
        // Prefixing an empty string turns a null state name into the text "null" instead of
        // passing null to setText.
        holder.tv_zt.setText(""+list.get(position).getStatename());
        holder.tv_hm.setText(""+list.get(position).getNumbers());
      }else{
        holder.ll_hm.setVisibility(View.GONE);
        holder.tv_yx.setVisibility(View.GONE);

      }

      holder.iv_logo.setImageWithURL(mContext, list.get(position).getSquareimgurl());
      holder.tv_name.setText(list.get(position).getTitle());
      // A quantity of 5 gives 本期抢购：5人次.
      holder.tv_rc.setText("本期抢购：" + list.get(position).getQuantity() + "人次");
      // A new listener is set on each bind, so a recycled row reports the order id of its current
      // position; listener must be non-null when tapped.
      holder.tv_yx.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.intentsuccess("" + list.get(position).getOrderid());
        }

      });
    }

    return convertView;
  }

  /**
   * Caches the child views looked up once per inflated row.
   */
  class ViewHolder {
    RoundImageView iv_logo;
    TextView tv_name;
    TextView tv_sun;
    TextView tv_yx;
    TextView tv_hm;
    LinearLayout ll_hm;
    TextView tv_zt;
    TextView tv_rc;
    TextView tv_money;
  }

  /**
   * Receives, as a string, the order id of the row whose tv_yx was tapped.
   */
  public interface ICYListeners {
    void intentsuccess(String orderid);
  }
}
