/*
 * Binds each entry of a list into a row of the item_zjlist layout, showing its image, title,
 * counts, times, lottery fields and a status label chosen by the entry's state code. The row's
 * action text either opens a confirmation dialog, for state "06-4", or passes the row position to
 * the listener's staactivity. Confirming sends goodsuid and drewnum to "goodsDraw/confirmReceive"
 * through ModeUtils, with this adapter as the callback. A successful reply calls the listener's
 * deleteBank so the host can reload. The listener is called without a null check, so
 * setIDeleteListener must run before any row button is tapped or any reply arrives.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.ZjGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ZJAdapter extends BaseAdapter implements BaseDelegate {

    private Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The list is held by reference, and getCount, getItem and getView all read it directly, so
     * its changes show only after the adapter is refreshed.
     */
    private ArrayList<ZjGson.ResultBean.PageDataBean> list;
    /**
     * The next two fields are recreated on each confirmation and keep only the latest request.
     */
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private IDeleteListener listener;

    public ZJAdapter(Context context, ArrayList<ZjGson.ResultBean.PageDataBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    public void setIDeleteListener(IDeleteListener delegate) {
        listener = delegate;
    }

    /**
     * Swaps the context and the list but does not refresh the adapter, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(Context context, ArrayList<ZjGson.ResultBean.PageDataBean> list) {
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
        // The id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A layout is inflated only when no recycled view is offered, and its child views are
        // cached in the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_zjlist, parent, false);

            holder.iv_logo = (RoundImageView) convertView.findViewById(R.id.im_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_bqcy = (TextView) convertView.findViewById(R.id.tv_bqcy);
            holder.tv_cysj = (TextView) convertView.findViewById(R.id.tv_cysj);
            holder.tv_mysj = (TextView) convertView.findViewById(R.id.tv_mysj);
            holder.tv_cp = (TextView) convertView.findViewById(R.id.tv_cp);
            holder.tv_glcp = (TextView) convertView.findViewById(R.id.tv_glcp);
            holder.tv_kjjg = (TextView) convertView.findViewById(R.id.tv_kjjg);
            holder.tv_kjsj = (TextView) convertView.findViewById(R.id.tv_kjsj);
            holder.tv_xyhm = (TextView) convertView.findViewById(R.id.tv_xyhm);
            holder.tv_zt = (TextView) convertView.findViewById(R.id.tv_zt);
            holder.tv_addshdz = (TextView) convertView.findViewById(R.id.tv_addshdz);
            holder.tv_qs = (TextView) convertView.findViewById(R.id.tv_qs);
            holder.ll_my = (LinearLayout) convertView.findViewById(R.id.ll_my);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every view is rebound on each call, because a recycled row still shows the values of the
        // entry it held before.
        holder.iv_logo.setImageWithURL(mContext, list.get(position).getSquareimgurl());
        holder.tv_name.setText(list.get(position).getTitle());
        holder.tv_bqcy.setText(list.get(position).getCountorder() + "");

        holder.tv_cysj.setText(list.get(position).getOrdertime());
        // The ll_my block is hidden only when createtime is exactly the empty string, and shown
        // for any other value.
        holder.ll_my.setVisibility(list.get(position).getCreatetime().equals("") ? View.GONE : View.VISIBLE);
        holder.tv_mysj.setText(list.get(position).getCreatetime() + "");

        holder.tv_cp.setText(list.get(position).getLotterytypename() + "");
        holder.tv_glcp.setText(list.get(position).getLotteryperiod() + "");
        holder.tv_kjjg.setText(list.get(position).getLotterynum() + "");
        holder.tv_kjsj.setText(list.get(position).getDrewtime() + "");
        // The draw number is wrapped in the label, so drewnum 3 shows as "第3件".
        holder.tv_qs.setText("第" + list.get(position).getDrewnum() + "件");
        holder.tv_xyhm.setText(list.get(position).getNumber());

        // Only three state codes are handled, and any other code sets nothing here, so the action
        // text and status label keep whatever they last showed.
        switch (list.get(position).getState()) {
            case "06-3":
                // In state "06-3" the add-address action is hidden when needAddress is "01-0" and
                // shown otherwise.
                if (list.get(position).getNeedAddress().equals("01-0")) {
                    holder.tv_addshdz.setVisibility(View.GONE);
                } else {
                    holder.tv_addshdz.setVisibility(View.VISIBLE);
                }
                holder.tv_addshdz.setText("添加收货地址");
                holder.tv_zt.setText("待发放");
                break;
            case "06-4":
                holder.tv_addshdz.setVisibility(View.VISIBLE);
                holder.tv_addshdz.setText("确认收货");
                holder.tv_zt.setText("待收货");
                break;
            case "06-f":
                holder.tv_addshdz.setVisibility(View.GONE);
                holder.tv_zt.setText("已完成");

                break;
        }
        // A new listener is attached on every bind, replacing the one from the view's previous
        // row, so the click always uses the current position.
        holder.tv_addshdz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The state is read at click time, so a change to the entry after binding decides
               // which path runs.
               if (list.get(position).getState().equals("06-4")){
                   NormalDialogStyleOne(position,"确认收到物品","提示");
               }else{
                   listener.staactivity(position);
               }

            }
        });
        return convertView;
    }
    /**
     * Unlike the cart adapter's dialog, the body text comes before the title here. The dialog is
     * shown first and its buttons are wired after: the first only closes it, and the second sends
     * the confirmation.
     */
    private void NormalDialogStyleOne(final int position, String text, String title) {
        final NormalDialog dialog = new NormalDialog(mContext);
        dialog.content(text)
                .title(title).show();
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
                        modeUtils = new ModeUtils();

                        parameters = new JSONObject();
                        // A JSONException is only printed, and the request is still sent with
                        // whatever keys were added.
                        try {
                            parameters.put("goodsuid", list.get(position).getGoodsuid());
                            parameters.put("drewnum", list.get(position).getDrewnum());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the reply, which arrives through the BaseDelegate callbacks below.
                        modeUtils.ajxaCallBack("goodsDraw/confirmReceive", parameters, ZJAdapter.this);
                        dialog.dismiss();

                    }
                });
    }

    /**
     * Failed replies are ignored, so the user gets no feedback.
     */
    @Override
    public void onMessageResponseFail(String url, String response, int returnCode) {

    }

    @Override
    public void onMessageFail(String url, String err, int returnCod, JSONObject jsonobj) {

    }

    /**
     * Any successful reply triggers deleteBank whatever its url, and confirmReceive is the only
     * url this adapter requests.
     */
    @Override
    public void onMessageResponseSuccess(String url, JSONObject response) {
        listener.deleteBank();
    }

    /**
     * The host gets deleteBank after a confirmation succeeds, and staactivity with the row
     * position when the action is tapped in any state other than "06-4".
     */
    public interface IDeleteListener {
        void deleteBank();

        void staactivity(int position);
    }

    class ViewHolder {
        RoundImageView iv_logo;
        TextView tv_name, tv_bqcy, tv_cysj, tv_mysj, tv_cp, tv_glcp, tv_kjjg, tv_kjsj, tv_xyhm, tv_zt, tv_addshdz, tv_qs;
        private LinearLayout ll_my;
    }
}
