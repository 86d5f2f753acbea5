/*
 * Shows one RecyclerView cell per entry, each with a nickname and an avatar loaded from its URL.
 * The data list can be swapped with setData or appended to with addData, and every append redraws
 * the whole grid. Taps on a cell are passed to an OnItemClickListener along with the cell's
 * current adapter position.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Gson.LMLbGson;

import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<LMLbGson.ResultBean.PageDataBean> mData;



    public GridAdapter(Context context, List<LMLbGson.ResultBean.PageDataBean> data) {
        // A null list is replaced by an empty one, so getItemCount and addData work from the
        // start.
        mData = data == null ? new ArrayList<LMLbGson.ResultBean.PageDataBean>() : data;
        this.mContext = context;
    }

    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add, viewGroup, false);

        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    /**
     * Replaces the list and context without notifying the RecyclerView, so the caller must call a
     * notify method to redraw.
     */
    public void setData(Context context, List<LMLbGson.ResultBean.PageDataBean> data) {

        this.mData = data;
        this.mContext = context;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Prefixing with an empty string turns a null nickname into the text null.
        holder.tv_name.setText(""+mData.get(position).getNickname());
        holder.im.setImageWithURL(mContext,mData.get(position).getHeadimgurl());




        //点击条目时回调监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the cell's position at tap time rather than at bind
                // time. During a pending layout change it can be RecyclerView.NO_POSITION.
                mOnItemClickListener.onClick( holder.getAdapterPosition(),"");
            }
        });

    }


    //获取数据的数量
    @Override
    public int getItemCount() {
        return mData.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        RoundImageView im;
        ViewHolder(View view) {
            super(view);

            tv_name = (TextView)view.findViewById(R.id.tv_name);
            im = (RoundImageView)view.findViewById(R.id.im);
        }
    }


    /**
     * Appends in place to the current list and then redraws every cell. A null argument is
     * ignored.
     */
    public void addData(List<LMLbGson.ResultBean.PageDataBean> data) {
        if (data != null) {
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(LMLbGson.ResultBean.PageDataBean data) {
        if (data != null) {
            mData.add(data);
            notifyDataSetChanged();
        }
    }

    //自定义的item的点击事件
    public interface OnItemClickListener {
        void onClick(int position,String str);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }




}
