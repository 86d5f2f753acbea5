/*
 * Backs the shopping-cart list. Each row shows a cart item's quantity, direct-purchase price, head
 * counts and goods-type badge, with add, subtract, delete and select controls. Quantity and delete
 * actions post a request through ModeUtils with this adapter as the BaseDelegate, so replies come
 * back to onMessageResponseSuccess, which redraws or announces a deletion. Selection lives in
 * mAllCheckStation, one flag per position, which the bulk methods and each row's checkbox write
 * and getView reads back. The IDeleteListener must be set before rows are used, because the
 * handlers call it without a null check.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Fragement.DetailedListFragment;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;
import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.ui.view.image.RoundImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailedListAdapter extends BaseAdapter implements BaseDelegate {

    private LayoutInflater mInflater;
    private Context mContext;
    private DetailedListFragment detailedListFragment;
    private ArrayList<DetailedListGson.ResultBean.ListBean> list;
    private JSONObject parameters;

    /**
     * Shared by all rows and replaced on every request, so parameters only ever holds the latest
     * goodsuid.
     */
    private ModeUtils modeUtils;
    private Drawable btnDrawable;
    private Resources resources;
    private static final int min = 1;
    private static final int max = 5;
    private int value = 1;
    private IDeleteListener listener;
    /**
     * Holds one selection flag per position. It is sized once from the list in the constructor, so
     * every position passed to getView or itemSelect must stay below that length even if the list
     * grows.
     */
    public boolean[] mAllCheckStation;

    public DetailedListAdapter(Context mContext, ArrayList<DetailedListGson.ResultBean.ListBean> list) {
        super();

        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        mAllCheckStation = new boolean[list.size()];
    }

    // 监听回调
    public interface IDeleteListener {
        /**
         * Called whenever a selectable row's check state or an item's quantity changes locally.
         */
        void deleteBank();

        /**
         * Called only after the server confirms a deletion.
         */
        void deldtegoods();
    }

    public void setIDeleteListener(IDeleteListener iDeleteListener) {
        this.listener = iDeleteListener;
    }

    //全选
    public void itemCheckAll() {
        // Sets every flag and redraws, and getView's setChecked then shows the new state on each
        // visible box.
        for (int i = 0; i < mAllCheckStation.length; i++) {
            mAllCheckStation[i] = true;
            notifyDataSetChanged();
        }
    }

    //全不选
    public void itemCheckWei() {
        for (int i = 0; i < mAllCheckStation.length; i++) {
            mAllCheckStation[i] = false;
            notifyDataSetChanged();
        }
    }

    //反选
    public void itemCheckFan() {
        // Flips each flag; e.g. [true, false, true] becomes [false, true, false].
        for (int i = 0; i < mAllCheckStation.length; i++) {
            mAllCheckStation[i] = !mAllCheckStation[i];
            notifyDataSetChanged();
        }
    }

    //单选
    public void itemSelect(int position) {
        // Toggles a single position, which must lie within mAllCheckStation.
        mAllCheckStation[position] = !mAllCheckStation[position];
        notifyDataSetChanged();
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
            convertView = mInflater.inflate(R.layout.item_detailedlist, parent, false);
            holder.ll_xuanxiang = (LinearLayout) convertView.findViewById(R.id.ll_xuanxiang);
            holder.im_logo = (RoundImageView) convertView.findViewById(R.id.im_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);
            holder.im_zq = (ImageView) convertView.findViewById(R.id.im_zq);
            holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
            holder.btn_subtract = (Button) convertView.findViewById(R.id.btn_subtract);
            holder.tv_syrs = (TextView) convertView.findViewById(R.id.tv_syrs);
            holder.text_number = (TextView) convertView.findViewById(R.id.text_number);
            holder.im_shanchu = (ImageView) convertView.findViewById(R.id.im_shanchu);
            holder.cb_gouwu = (CheckBox) convertView.findViewById(R.id.cb_gouwu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, so a recycled view shows only this position's data.
        holder.text_number.setText("" + list.get(position).getBuyQuantity());
        holder.im_logo.setImageWithURL(mContext, list.get(position).getSquareimgurl());

        // Tapping the image opens Order_DetailsActivity with the row's goodsuid passed as "id".
        holder.im_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Order_DetailsActivity.class);
                intent.putExtra("id", list.get(position).getGoodsuid());
                mContext.startActivity(intent);
            }
        });
        holder.tv_name.setText(list.get(position).getTitle());
        holder.im_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion first asks for confirmation; the request is sent only from the dialog's
                // second button.
                NormalDialogStyleOne(1, "提示", "是否删除商品", position);
            }
        });

        // An isbuy value of "01-0" shows "不参与直购" instead of a price, and the checkbox handler
        // below keeps such rows unselected.
        if (list.get(position).getIsbuy().equals("01-0")) {
            holder.tv_price.setText("不参与直购");
        } else {
            holder.tv_price.setText("直购金额：" + list.get(position).getBuynow());
        }

        holder.cb_gouwu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For these rows the flag is forced back to false and the redraw unticks the box,
                // without telling the listener. Other rows store the state on both the bean and
                // the array, then report through deleteBank.
                if (list.get(position).getIsbuy().equals("01-0")) {
                    mAllCheckStation[position] = false;
                    notifyDataSetChanged();
                } else {
                    list.get(position).setCheckBox(isChecked);
                    mAllCheckStation[position] = isChecked;
                    notifyDataSetChanged();
                    listener.deleteBank();
                }

            }
        });

        // The badge is picked by goodstype, with three codes mapping to three images. Any other
        // value leaves im_zq's background as it was.
        resources = mContext.getResources();
        switch (list.get(position).getGoodstype()) {
            case "05-1":
                btnDrawable = resources.getDrawable(R.mipmap.pic_yyzq);
                holder.im_zq.setBackgroundDrawable(btnDrawable);
                break;
            case "05-2":
                btnDrawable = resources.getDrawable(R.mipmap.pic_syzq);
                holder.im_zq.setBackgroundDrawable(btnDrawable);
                break;

            case "05-3":
                btnDrawable = resources.getDrawable(R.mipmap.pic_byzq);
                holder.im_zq.setBackgroundDrawable(btnDrawable);
                break;
        }

        // 增加
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the add request, then raises the local quantity at once and tells the
                // listener. The redraw that shows the new number waits for the success callback,
                // so quantity 2 becomes 3 in the bean before the server answers.
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("goodsuid", list.get(position).getGoodsuid());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("shoppingCart/addGoodsToCart", parameters, DetailedListAdapter.this);
                list.get(position).setBuyQuantity(list.get(position).getBuyQuantity() + 1);
                listener.deleteBank();

            }
        });
        // 减少
        holder.btn_subtract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // At quantity 1, subtract opens the delete dialog instead, so this path never
                // takes the count below 1. Above 1 it sends the minus request, lowers the local
                // quantity, redraws immediately and tells the listener.
                if (list.get(position).getBuyQuantity() == 1) {
                    NormalDialogStyleOne(1, "是否刪除商品", "提示", position);
                } else {
                    modeUtils = new ModeUtils();
                    parameters = new JSONObject();
                    try {
                        parameters.put("goodsuid", list.get(position).getGoodsuid());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("shoppingCart/minusGoodsToCart", parameters, DetailedListAdapter.this);
                    list.get(position).setBuyQuantity(list.get(position).getBuyQuantity() - 1);
                    KLog.e(list.get(position).getBuyQuantity() - 1);
                    notifyDataSetChanged();
                    listener.deleteBank();
                }
            }
        });

        holder.tv_renshu.setText("预购人数" + list.get(position).getNowcount());
        holder.tv_syrs.setText("剩余名额" + list.get(position).getSurplus());
        // Set last so the box reflects this position's stored flag rather than the state left by a
        // recycled row.
        holder.cb_gouwu.setChecked(mAllCheckStation[position]);


        return convertView;
    }


    //删除确认对话框
    private void NormalDialogStyleOne(int style, String title, String text, final int position) {
        // Shows the dialog with the given content and title. The first button only dismisses it.
        // The second sends deleteGoodsInCart for the goodsuid at the captured position and
        // dismisses without waiting for the reply.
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
                        try {
                            parameters.put("goodsuid", list.get(position).getGoodsuid());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        modeUtils.ajxaCallBack("shoppingCart/deleteGoodsInCart", parameters, DetailedListAdapter.this);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Failures are not handled, so a quantity already changed locally is kept.
     */
    @Override
    public void onMessageResponseFail(String url, String message, int errorCode) {

    }

    protected Gson mGson;

    @Override
    public void onMessageFail(String url, String message, int errorCode, JSONObject rootData) {
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject response) {
        mGson = new Gson();
        // After a delete, listener.deldtegoods lets the host reload, and the row is not removed
        // from the list here. A broadcast with action "com.gasFragment" and a "gasName" extra is
        // sent, and an EventOrderRefresh is posted on the default EventBus. Add and minus replies
        // only redraw.
        if (url.equals("shoppingCart/deleteGoodsInCart")) {
            listener.deldtegoods();
            Intent intent = new Intent();
            intent.setAction("com.gasFragment");
            intent.putExtra("gasName", "核反应能量加油站");
            mContext.sendBroadcast(intent);
            EventBus.getDefault().post(new EventOrderRefresh());

        } else if (url.equals("shoppingCart/addGoodsToCart")) {
            notifyDataSetChanged();
        } else if (url.equals("shoppingCart/minusGoodsToCart")) {
            notifyDataSetChanged();
        }
    }

    // item_detailedlist.xml中声明的控件
    class ViewHolder {
        RoundImageView im_logo;
        TextView tv_name;
        TextView tv_price;
        TextView tv_renshu;
        ImageView im_zq;
        Button btn_add, btn_subtract;
        TextView text_number;
        TextView tv_syrs;
        ImageView im_shanchu;
        LinearLayout ll_xuanxiang;
        CheckBox cb_gouwu;
    }
}
