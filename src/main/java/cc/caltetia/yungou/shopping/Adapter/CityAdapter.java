/*
 * Shows one level of a three-level nested region list in po_item rows, showing only each item's
 * name. The type fixed at construction picks the level: 1 for top-level entries, 2 for their
 * children, 3 for the grandchildren. getCount and getView both switch on it.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.CityGson;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {

  /**
   * Any value other than 1, 2 or 3 makes getCount return 0, so no rows show.
   */
  private int type = 0;
  private int area_type = 0;
  /**
   * These empty lists are replaced by the constructor arguments; a null argument for the selected
   * type throws in getCount.
   */
  ArrayList<CityGson.ResultBean.DataBean> datas = new ArrayList<>();
  ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> areas = new ArrayList<>();
  ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> cityss = new ArrayList<>();
  private Context context;
  private CityGson data;
  private int Postcode;

  public CityAdapter(Context context, ArrayList< CityGson.ResultBean.DataBean> datas, ArrayList<CityGson.ResultBean.DataBean.ChildBeanX> area,
      ArrayList<CityGson.ResultBean.DataBean.ChildBeanX.ChildBean> cityss, int type, int postcode, int area_type) {
    this.context = context;
    this.datas = datas;
    areas = area;
    this.cityss = cityss;
    this.type = type;
    this.area_type = area_type;
    this.Postcode = postcode;
  }

  @Override
  public int getCount() {
    int count = 0;
    switch (type) {
      case 1:
        count = datas.size();
        break;
      case 2:
        count = areas.size();
        break;
      case 3:
        count = cityss.size();
        break;
    }
    return count;
  }

  @Override
  public Object getItem(int i) {
    // Always null, and getItemId always returns 0.
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    ViewHolder holder = null;
    if (view == null) {
      holder = new ViewHolder();

      // Inflated with a null parent, so the root's layout params are not applied.
      view = LayoutInflater.from(context).inflate(R.layout.po_item, null);
      holder.tv_name = (TextView) view.findViewById(R.id.pop_tv_kinds);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // Must match getCount's switch so each index falls within the list counted there.
    switch (type) {
      case 1:
        holder.tv_name.setText(datas.get(i).getName());
        break;
      case 2:
        holder.tv_name.setText(areas.get(i).getName());
        break;
      case 3:
        holder.tv_name.setText(cityss.get(i).getName());
        break;
    }

    return view;
  }

  public class ViewHolder {
    public TextView tv_name;
  }
}
