/*
 * Lists exchange orders, each with image, title, creation time, tracking number, price and a state
 * label. It lets the user confirm receipt of an order in state "06-4". getView binds each row from
 * the list. Tapping tv_tx posts "exchanged/confirmReceive" with the row's uid through ModeUtils,
 * using this adapter as delegate. A successful reply calls the IExchangeListener so the host can
 * refresh. setData swaps list and context without redrawing, so callers must follow it with
 * notifyDataSetChanged.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.ExchangeGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeAdapter extends BaseAdapter implements BaseDelegate {

    private final LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<ExchangeGson.ResultBean.PageDataBean> list;
    /**
     * Shared by all rows and rebuilt on each click, so it only ever holds the latest uid.
     */
    private JSONObject parameters;

    private ModeUtils modeUtils;
    private IExchangeListener listener;


    public ExchangeAdapter(Context mContext, ArrayList<ExchangeGson.ResultBean.PageDataBean> list) {
        super();

        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    /**
     * Replaces the data reference only; getCount and getView read the new list from the next
     * redraw on.
     */
    public void setData(Context context, ArrayList<ExchangeGson.ResultBean.PageDataBean> mData) {
        this.mContext = context;
        this.list = mData;

    }

    // 监听回调
    public interface IExchangeListener {
        /**
         * Called only after a receipt confirmation succeeds.
         */
        void deleteBank();
    }


    /**
     * Must be set before any confirmation reply arrives, since the success callback calls the
     * listener without a null check.
     */
    public void setIDeleteListener(IExchangeListener iDeleteListener) {
        this.listener = iDeleteListener;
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
        // Uses the position as the id, so ids change when orders are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_exchange, parent, false);
            holder.iv_logo = (RoundImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sun = (TextView) convertView.findViewById(R.id.tv_sun);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_sj = (TextView) convertView.findViewById(R.id.tv_sj);
            holder.tv_dh = (TextView) convertView.findViewById(R.id.tv_dh);
            holder.tv_tx = (TextView) convertView.findViewById(R.id.tv_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the image needs a URL; the texts and the click listener are bound for every row, so
        // a recycled view shows and acts on its own order.
        if (list.get(position).getSquareimgurl() != null) {
            holder.iv_logo.setImageWithURL(mContext, list.get(position).getSquareimgurl());
        }
        holder.tv_name.setText(list.get(position).getTitle());
        holder.tv_sj.setText(list.get(position).getCreatetime());
        holder.tv_dh.setText(list.get(position).getTrackingno());
        holder.tv_sun.setText("" + list.get(position).getPrice());
        // Each of the three state codes sets its own label, and tv_tx is visible only for "06-4",
        // so receipt can be confirmed only there. Other codes leave the label and visibility as
        // the recycled view had them.
        switch (list.get(position).getState()) {
            case "06-3":
                holder.tv_type.setText("代发货");
                holder.tv_tx.setVisibility(View.GONE);
                break;

            case "06-4":
                holder.tv_type.setText("待收货");
                holder.tv_tx.setVisibility(View.VISIBLE);
                break;

            case "06-f":
                holder.tv_type.setText("已完成");
                holder.tv_tx.setVisibility(View.GONE);
                break;

        }
        // The listener is rebound on each call so the captured position matches the row shown.
        holder.tv_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request carries only the order's uid, and its reply is handled in
                // onMessageResponseSuccess.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("uid", list.get(position).getUid());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("exchanged/confirmReceive", parameters, ExchangeAdapter.this);
            }
        });
        return convertView;
    }




    /**
     * Failures are ignored, so the row keeps its current state and the listener is not called.
     */
    @Override
    public void onMessageResponseFail(String url, String message, int errorCode) {

    }

    @Override
    public void onMessageFail(String url, String message, int errorCode, JSONObject rootData) {
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject response) {
        // Only the confirmReceive reply is acted on; any other url is ignored.
        switch (url) {
            case "exchanged/confirmReceive":
                listener.deleteBank();

                break;
        }
    }


    // item_exchange.xml中声明的控件
    class ViewHolder {
        RoundImageView iv_logo;
        TextView tv_name;
        TextView tv_sun;
        TextView tv_type;
        TextView tv_sj;
        TextView tv_dh;
        TextView tv_tx;
    }
}
