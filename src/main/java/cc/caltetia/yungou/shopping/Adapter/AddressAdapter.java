/*
 * Lists delivery addresses in item_address rows and turns taps into actions. The default-marker
 * and delete buttons post the row's uid to the server, and the edit button opens
 * AddaddressActivity in edit mode. The adapter itself is the network delegate, so results come
 * back to onMessageResponseSuccess, which calls IAddListListener.deleteBank for either path. The
 * row holder lives in a shared field, and each click handler overwrites the shared modeUtils and
 * parameters fields on every tap.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.AddaddressActivity;
import cc.caltetia.yungou.shopping.Gson.AddListGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.google.gson.Gson;
import com.mykar.framework.commonlogic.model.BaseDelegate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter implements BaseDelegate {

  /**
   * Held by reference; a null list shows as zero rows.
   */
  private List<AddListGson.ResultBean.ListBean> mList;
  private Context mContext;
  /**
   * A single field reused across getView calls; each call reassigns it before binding, so it only
   * refers to the row being bound.
   */
  ViewHolder holder = null;
  private ModeUtils modeUtils;
  /**
   * Rebuilt on every tap, so it holds only the latest request's parameters.
   */
  private JSONObject parameters;
  public String areainfo;
  private Dialog dialog;
  private String moren = "";
  //声明gson
  protected Gson mGson;
  //声明自定义接口对象
  private IAddListListener listener;

  /**
   * No LayoutInflater is cached; getView makes one from mContext each time it inflates.
   */
  public AddressAdapter(Context context, List<AddListGson.ResultBean.ListBean> mList) {
    this.mContext = context;
    this.mList = mList;
  }


  //自定义接口点击回调
  public void setIDeleteListener(IAddListListener listener) {
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return mList != null ? mList.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    // Always null for every position.
    return null;
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    if (convertView == null) {
      holder = new ViewHolder();
      // Inflated with a null parent, so the layout params on item_address's root are not applied.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
      holder.tv_name = (TextView) convertView.findViewById(R.id.item_receive_tv_name);
      holder.tv_phone = (TextView) convertView.findViewById(R.id.item_receive_tv_phone);
      holder.tv_address = (TextView) convertView.findViewById(R.id.item_receive_tv_address);
      holder.tv_edit = (TextView) convertView.findViewById(R.id.item_receive_tv_edit);
      holder.tv_del = (TextView) convertView.findViewById(R.id.item_receive_tv_del);
      holder.tv_is = (TextView) convertView.findViewById(R.id.item_receive_tv_default);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    //綁定數據
    holder.tv_name.setText(mList.get(position).getFullname());
    holder.tv_phone.setText(mList.get(position).getMobile());
    // Region name and detail are joined by two spaces, giving regionName + "  " + detail.
    holder.tv_address.setText(mList.get(position).getXzqhcodename()+ "  " + mList.get(position).getAddressdetail());
    // Calling equals on the literal sends a null isdefault to the else branch instead of throwing;
    // only exactly 01-1 gets pic_gou.
    if ("01-1".equals(mList.get(position).getIsdefault())) {
      Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.pic_gou);
      // setCompoundDrawables uses the bounds as given, so they are set to the drawable's minimum
      // size first; without them the icon would not show.
      drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
      holder.tv_is.setCompoundDrawables(drawableLeft, null, null, null);
    } else {
      Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.pic_quan);
      drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
      holder.tv_is.setCompoundDrawables(drawableLeft, null, null, null);
    }
    // Listeners are replaced on each bind, so a recycled row acts on its current position.
    holder.tv_is.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //实例化
        modeUtils = new ModeUtils();
        //封装参数
        parameters = new JSONObject();
        try {
          // On a JSONException the trace is printed and the request is still sent, without uid.
          parameters.put("uid", mList.get(position).getUid());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        //请求网络
        modeUtils.ajxaCallBack("deliveryAddress/setDefault", parameters, AddressAdapter.this);
      }
    });
    holder.tv_edit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The edit screen receives type "edit" and the row's uid.
        Intent intent = new Intent(mContext, AddaddressActivity.class);
        intent.putExtra("type", "edit");
        intent.putExtra("uid", mList.get(position).getUid());
        mContext.startActivity(intent);
      }
    });
   holder.tv_del.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
          parameters.put("uid", mList.get(position).getUid());
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Same request shape as set-default, on the delete path.
        modeUtils.ajxaCallBack("deliveryAddress/delete", parameters, AddressAdapter.this);
      }
    });
    return convertView;
  }

  /**
   * Empty: a failed request produces no callback to the listener.
   */
  @Override
  public void onMessageResponseFail(String url, String errorMessage, int errorCode) {

  }

  /**
   * Also empty, so a failure status reaches neither the listener nor the user.
   */
  @Override
  public void onMessageFail(String url, String failMessage, int status, JSONObject obj) {

  }

  @Override
  public void onMessageResponseSuccess(final String url, final JSONObject response) {
    // These cases match the short paths used above. Both call deleteBank, so the listener must be
    // set before either request is sent.
    switch (url) {

      case "deliveryAddress/setDefault":
      case "deliveryAddress/delete":
        listener.deleteBank();
        break;
    }
  }

  /**
   * Holds the views found once per inflated row.
   */
  public class ViewHolder {
    public TextView address_Id;
    public TextView tv_name;
    public TextView tv_phone;
    public TextView tv_address;
    public TextView tv_edit;
    public TextView tv_del;
    public TextView tv_is;
    public TextView tv_default;
  }

  //创建接口
  public interface IAddListListener {
    /**
     * Called after a set-default or delete request succeeds.
     */
    void deleteBank();
  }

}
