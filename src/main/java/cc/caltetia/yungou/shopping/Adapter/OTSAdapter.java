/*
 * Lists purchased items from SearchGson page data, one row each with picture, title, quantity and
 * buy-now price. An action button appears only on rows whose state is "06-4" or whose needAddress
 * is "01-1". A tap on that button either starts Confirm_Activity with type "3" and a one-item list
 * of the row, or opens a NormalDialog whose confirm button posts "buy/confirmReceive" with the
 * row's id through ModeUtils. The adapter is the delegate for that request, so a success lands in
 * onMessageResponseSuccess, which calls the IYESListener.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OTSAdapter extends BaseAdapter implements BaseDelegate {
    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Backing rows, read by getView and again by the click handlers at tap time, through the
     * position captured when the row was bound.
     */
    private ArrayList<SearchGson.ResultBean.PageDataBean> list;
    /**
     * Rebuilt on each address tap to hold only the tapped row, then sent as the "arrayLists"
     * extra.
     */
    private ArrayList<SearchGson.ResultBean.PageDataBean> confirmList;

    public OTSAdapter(Context mContext, ArrayList<SearchGson.ResultBean.PageDataBean> list) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }
    /**
     * Called on each successful response and used without a null check, so setIDeleteListener has
     * to be called before a confirmation is sent.
     */
    private IYESListener listener;

    public void setIDeleteListener(IYESListener listener) {
        this.listener = listener;
    }

    public interface IYESListener {
        void deleteBanks();
    }

    /**
     * Swaps the context and rows without calling notifyDataSetChanged, so the caller has to
     * request the redraw.
     */
    public void setData(Context context, ArrayList<SearchGson.ResultBean.PageDataBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates item_zglist and caches its views in a ViewHolder tag; a recycled row
        // reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_zglist, parent, false);
            holder.iv_logo = (RoundImageView) convertView.findViewById(R.id.im_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sun = (TextView) convertView.findViewById(R.id.tv_sun);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_sh = (TextView) convertView.findViewById(R.id.tv_sh);
            holder.ll_sh = (LinearLayout) convertView.findViewById(R.id.ll_sh);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv_logo.setImageWithURL(mContext, list.get(position).getSquareimgurl());
        holder.tv_name.setText(list.get(position).getTitle());
        holder.tv_sun.setText("x" + list.get(position).getQuantity());
        holder.tv_money.setText(""+list.get(position).getBuynow());
        // needAddress "01-1" wins over state: a row with state "06-4" and needAddress "01-1" gets
        // the address label and the address action, not the confirm dialog.
        if (list.get(position).getState().equals("06-4")||list.get(position).getNeedAddress().equals("01-1")){
            if(list.get(position).getNeedAddress().equals("01-1")){
                holder.tv_sh.setText("添加收货地址");
            } else {
                holder.tv_sh.setText("确认收货");
            }
            holder.ll_sh.setVisibility(View.VISIBLE);
            // A fresh listener is set on every bind, replacing the one left by the row this view
            // showed before.
            holder.tv_sh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that needs an address sends the click to Confirm_Activity. Any other
                    // row opens the confirm-receipt dialog instead.
                    if(list.get(position).getNeedAddress().equals("01-1")){
                        Intent intent=new Intent(mContext,Confirm_Activity.class);
                        intent.putExtra("type","3");
                        confirmList = new ArrayList<>();
                        confirmList.add(list.get(position));
                        intent.putExtra("arrayLists", confirmList);
                        mContext.startActivity(intent);
                    }else {
                        NormalDialogStyleOne(position,"确认收到物品","提示");
                    }
                }
            });
        } else {
            // Hiding is needed because a recycled view may still show the button from an earlier
            // row.
            holder.ll_sh.setVisibility(View.GONE);
        }
        return convertView;
    }

    /*
      普通型
      */
    private void NormalDialogStyleOne(final int position, String text, String title) {
        // The dialog is shown before its listeners are set; the first listener only dismisses, the
        // second sends the confirmation.
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.content(text)
                .title(title)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        ModeUtils modeUtils = new ModeUtils();
                        JSONObject parameters = new JSONObject();
                        try {
                            // If put fails, the request still goes out, just without the id.
                            parameters.put("id", list.get(position).getId());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Passing the adapter as delegate routes the reply to the callbacks below;
                        // the dialog closes at once without waiting for it.
                        modeUtils.ajxaCallBack("buy/confirmReceive", parameters, OTSAdapter.this);
                        dialog.dismiss();
                    }
                });

    }




    @Override
    public void onMessageResponseSuccess(String where, JSONObject data) {
        // Every success goes to the listener whatever where is; confirmReceive is the only request
        // this adapter sends.
        listener.deleteBanks();
    }

    @Override
    public void onMessageFail(String where, String result, int showStyle, JSONObject object) {

    }

    @Override
    public void onMessageResponseFail(String where, String resultDes, int errorCode) {

    }

    class ViewHolder {
        RoundImageView iv_logo;
        TextView tv_name;
        TextView tv_sun;
        TextView tv_money;
        TextView tv_sh;
        LinearLayout ll_sh;
    }


}
