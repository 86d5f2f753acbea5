/*
 * Binds each list entry into an item_yglist row with its image, title, zone badge, counts, chosen
 * numbers and a checkbox. The checkbox state is kept in the static array mAllCheckStation, indexed
 * by position. The bulk methods itemCheckAll, itemCheckWei and itemCheckFan, and itemSelect, edit
 * that array and refresh the list. Ticking a checkbox also writes into the entry and calls the
 * listener's deleteBank. Tapping the image opens Order_DetailsActivity. Tapping either numbers
 * view calls the listener's intents. Tapping the delete icon asks for confirmation, then posts
 * goodsuid to "shoppingCart/deleteGoodsInCart". A successful reply calls deldtegoods, sends the
 * "com.gasFragment" broadcast and posts EventOrderRefresh. The listener must be set before any of
 * these paths runs.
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
import com.mykar.framework.commonlogic.model.BaseDelegate;
import com.mykar.framework.ui.view.image.RoundImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ygListAdapter extends BaseAdapter implements BaseDelegate {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<DetailedListGson.ResultBean.ListBean> list;
    /**
     * The array is static, so every instance shares it and each new adapter replaces it. Positions
     * index it directly, so its length must cover every position the list presents.
     */
    public static boolean[] mAllCheckStation;
    private IDeleteListener listener;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private Drawable btnDrawable;
    private Resources resources;
    private int value = 1;
    private static final int max = 5;
    private static final int min = 1;
    private DetailedListFragment detailedListFragment;
    protected Gson mGson;


    public ygListAdapter(Context context, ArrayList<DetailedListGson.ResultBean.ListBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.list = list;
        // The array is sized to the list when the adapter is built, with every entry unchecked. A
        // list of 3 gives [false, false, false], and positions past that length cannot be bound.
        mAllCheckStation = new boolean[list.size()];
    }

    public void setIDeleteListener(IDeleteListener delegate) {
        listener = delegate;
    }

    //点击全选事件
    public void itemCheckAll() {
        // Marks every position as checked, and rows redraw their checkboxes from the array. With
        // an empty list nothing changes and no refresh happens.
        for (int i = 0; i < mAllCheckStation.length; i++) {
            mAllCheckStation[i] = true;
            notifyDataSetChanged();
        }


    }

    //全部点全-取消事件
    public void itemCheckWei() {
        for (int i = 0; i < mAllCheckStation.length; i++) {
            mAllCheckStation[i] = false;
            notifyDataSetChanged();
        }
    }

    //反选事件
    public void itemCheckFan() {
        // Inverts each flag, so [true, false, true] becomes [false, true, false].
        for (int i = 0; i < mAllCheckStation.length; i++) {
            mAllCheckStation[i] = !mAllCheckStation[i];
            notifyDataSetChanged();
        }

    }

    //单选事件
    public void itemSelect(int position) {
        // Toggles one position, which must lie within the array's length.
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_yglist, parent, false);
            holder.ll_xuanxiang = (LinearLayout) convertView.findViewById(R.id.ll_xuanxiang);
            holder.im_logo = (RoundImageView) convertView.findViewById(R.id.im_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_renshu = (TextView) convertView.findViewById(R.id.tv_renshu);
            holder.im_zq = (ImageView) convertView.findViewById(R.id.im_zq);
            holder.im_shanchu = (ImageView) convertView.findViewById(R.id.im_shanchu);
            holder.tv_syrs = (TextView) convertView.findViewById(R.id.tv_syrs);
            holder.tv_xuanhaos = (TextView) convertView.findViewById(R.id.tv_xuanhaos);
            holder.tv_xuanhao = (TextView) convertView.findViewById(R.id.tv_xuanhao);
            holder.cb_gouwu = (CheckBox) convertView.findViewById(R.id.cb_gouwu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.im_logo.setImageWithURL(mContext, list.get(position).getSquareimgurl());
        holder.im_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the entry's goodsuid under the key "id".
                Intent intent = new Intent(mContext, Order_DetailsActivity.class);
                intent.putExtra("id", list.get(position).getGoodsuid());
                mContext.startActivity(intent);
            }
        });
        holder.tv_name.setText(list.get(position).getTitle());
        holder.im_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NormalDialogStyleOne takes the title before the body. Here the title is "提示" and
                // the body is the delete question.
                NormalDialogStyleOne(1, "提示", "是否刪除商品", position);
            }
        });
        // A null numbers list leaves both numbers views as the recycled row had them. A non-empty
        // list is joined with a comma after each element, so two elements 3 and 7 show as "3,7,".
        if (list.get(position).getNumbers() != null) {
            if (list.get(position).getNumbers().size() != 0) {
                holder.tv_xuanhao.setVisibility(View.GONE);
                holder.tv_xuanhaos.setVisibility(View.VISIBLE);
                String numbers = "";
                for (int i = 0; i < list.get(position).getNumbers().size(); i++) {
                    numbers = numbers + list.get(position).getNumbers().get(i) + ",";
                }
                holder.tv_xuanhaos.setText(numbers);
            } else {
                holder.tv_xuanhao.setVisibility(View.VISIBLE);
                holder.tv_xuanhaos.setVisibility(View.GONE);
            }
        }
        // Both the placeholder view and the numbers view hand the row position to the listener's
        // intents.
        holder.tv_xuanhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.intents(position);

            }
        });
        holder.tv_xuanhaos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.intents(position);
            }
        });

        // This listener is attached before setChecked at the end of getView. If that call changes
        // the box's state, this callback runs during binding, writes the same value back,
        // refreshes the list and calls deleteBank.
        holder.cb_gouwu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The check state is kept both in the entry and in the shared array, and the array
                // is what rows are redrawn from.
                list.get(position).setCheckBox(isChecked);
                mAllCheckStation[position] = isChecked;
                notifyDataSetChanged();
                listener.deleteBank();
            }
        });
        resources = mContext.getResources();
        // Three zone codes each pick a badge drawable. Any other code leaves the badge the
        // recycled view already had.
        switch (list.get(position).getGoodszone()) {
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
        holder.tv_renshu.setText("预购人数" + list.get(position).getNowcount() + "");
        holder.tv_syrs.setText("剩余名额" + list.get(position).getSurplus() + "");
        // Restores the box from the shared array, so a recycled view shows this row's selection
        // rather than the previous one.
        holder.cb_gouwu.setChecked(mAllCheckStation[position]);

        return convertView;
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
     * The first button only closes the dialog. The second posts this row's goodsuid to the delete
     * endpoint and closes the dialog without waiting for the reply.
     */
    private void NormalDialogStyleOne(int style, String title, String text, final int position) {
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
                        // The path string must match the case in onMessageResponseSuccess, which
                        // dispatches on it.
                        modeUtils.ajxaCallBack("shoppingCart/deleteGoodsInCart", parameters, ygListAdapter.this);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject response) {
        mGson = new Gson();
        // The url is the relative path passed to ajxaCallBack. Any other url is ignored.
        switch (url) {
            case "shoppingCart/deleteGoodsInCart":
                // After a delete succeeds, the host is told first, then a broadcast with action
                // "com.gasFragment" and a gasName extra is sent, and finally an EventOrderRefresh
                // is posted on the default EventBus for any other subscribers.
                listener.deldtegoods();
                Intent intent = new Intent();
                intent.setAction("com.gasFragment");
                intent.putExtra("gasName", "核反应能量加油站");
                mContext.sendBroadcast(intent);
                EventBus.getDefault().post(new EventOrderRefresh());
                break;
        }
    }


    /**
     * The host gets deleteBank on each checkbox change, deldtegoods after a successful delete, and
     * intents with the row position when a numbers view is tapped.
     */
    public interface IDeleteListener {
        void deleteBank();

        void deldtegoods();

        void intents(int position);
    }

    /**
     * The holder caches each row's child views so rebinding skips repeated lookups.
     */
    class ViewHolder {
        LinearLayout ll_xuanxiang;
        ImageView im_zq, im_shanchu;
        CheckBox cb_gouwu;
        TextView tv_syrs, tv_xuanhaos, tv_xuanhao, tv_renshu, tv_name;
        RoundImageView im_logo;
    }
}
