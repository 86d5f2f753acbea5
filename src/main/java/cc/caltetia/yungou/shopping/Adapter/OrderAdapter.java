/*
 * Binds WQKJGson list entries to recycler_item rows in a RecyclerView, showing avatar, winner
 * nickname, participation count, winning number, two times and drewnum. An empty nickname is
 * treated as not yet drawn and puts placeholder text in the nickname line, the number line and
 * both time lines. Row taps report the adapter position through OnItemClickListener, which has to
 * be set before a tap. addData appends to the held list and refreshes, while setData replaces the
 * list without a refresh.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.WQKJGson;

import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {
    private List<WQKJGson.ResultBean.ListBean> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public OrderAdapter(Context context, List<WQKJGson.ResultBean.ListBean> data) {
        // A null list becomes an empty one so getItemCount and addData work; a given list is kept,
        // not copied, so later additions also change the caller's list.
        mData = (data == null ? new ArrayList<WQKJGson.ResultBean.ListBean>() : data);
        this.mContext = context;
    }

    @Override
    public OrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_item
                , parent, false));
    }

    public void setData(Context context, List<WQKJGson.ResultBean.ListBean> datas){
        // Stored as given, null included, and without notifyDataSetChanged.
        this.mData=datas;
        this.mContext=context;
    }
    @Override
    public void onBindViewHolder(final OrderAdapter.MyViewHolder holder, int position) {
        // An empty URL hides the avatar.
        if (mData.get(position).getHeadimgurl().equals("")) {
            holder.im.setVisibility(View.GONE);
        } else {
            // A recycled holder may have been hidden for an empty avatar.
            holder.im.setVisibility(View.VISIBLE);
            holder.im.setImageWithURL(mContext, mData.get(position).getHeadimgurl());
        }
        // The nickname alone decides the placeholder lines: with nickname "" the number and both
        // times show the placeholder even when those fields hold values.
        if (mData.get(position).getNickname().equals("")) {
            holder.tv_hjz.setText("幸运用户  ：未揭晓");
        } else {
            holder.tv_hjz.setText("幸运用户  ：" + mData.get(position).getNickname());
        }
        holder.tv_bqcy.setText("本期参与：" + mData.get(position).getCountorder());

        if (mData.get(position).getNickname().equals("")) {
            holder.tv_xyhm.setText("幸运号码  ：未揭晓");
        } else {
            holder.tv_xyhm.setText("幸运号码：" + mData.get(position).getNumber());
        }
        if (mData.get(position).getNickname().equals("")) {
            holder.tv_dbsj.setText("夺宝时间  ：未揭晓");
        } else {
            holder.tv_dbsj.setText("夺宝时间：" + mData.get(position).getOrdertime());
        }
        if (mData.get(position).getNickname().equals("")) {
            holder.tv_kjsj.setText("预售中签时间  ：未揭晓");
        } else {
            holder.tv_kjsj.setText("预售中签时间：" + mData.get(position).getDrewtime());
        }
        holder.tv_qs.setText("第" + mData.get(position).getDrewnum() + "件");
        // The position is read with getAdapterPosition at tap time, so rows inserted or removed
        // since the bind do not shift the reported index; the text argument is always empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 在内部使用位置
                mOnItemClickListener.onClick(holder.getAdapterPosition(), "");
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Appends and redraws every row; null is ignored.
     */
    public void addData(List<WQKJGson.ResultBean.ListBean> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(WQKJGson.ResultBean.ListBean data) {
        if (data != null) {
            mData.add(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onClick(int position, String text);
    }

    /**
     * Looks up its seven views once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qs;
        RoundImageView im;
        TextView tv_hjz;
        TextView tv_bqcy;
        TextView tv_xyhm;
        TextView tv_dbsj;
        TextView tv_kjsj;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_qs = (TextView) itemView.findViewById(R.id.tv_qs);
            im = (RoundImageView) itemView.findViewById(R.id.im);
            tv_hjz = (TextView) itemView.findViewById(R.id.tv_hjz);
            tv_bqcy = (TextView) itemView.findViewById(R.id.tv_bqcy);
            tv_xyhm = (TextView) itemView.findViewById(R.id.tv_xyhm);
            tv_dbsj = (TextView) itemView.findViewById(R.id.tv_dbsj);
            tv_kjsj = (TextView) itemView.findViewById(R.id.tv_kjsj);
        }
    }
}
