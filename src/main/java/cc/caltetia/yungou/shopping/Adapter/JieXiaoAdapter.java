/*
 * Shows result entries in a RecyclerView. Each card shows the title, image, order count, lottery
 * period, creation time, lottery type name, lottery number, draw time and the entry's number. The
 * card's button opens WebActivity with the entry's title and draw URL. A tap anywhere else on the
 * card goes to an OnItemClickListener with the current adapter position. addData appends entries
 * and redraws the list.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.WebActivity;
import cc.caltetia.yungou.shopping.Gson.JieXiaoGson;

import com.mykar.framework.ui.view.image.RoundImageView;

import java.util.ArrayList;
import java.util.List;

    public class JieXiaoAdapter extends RecyclerView.Adapter<JieXiaoAdapter.ViewHolder> {

        private Context mContext;
        private OnItemClickListener mOnItemClickListener;
        private List<JieXiaoGson.ResultBean.ListBean> mData;



        public JieXiaoAdapter(Context context, List<JieXiaoGson.ResultBean.ListBean> data) {
            // A null list is replaced by an empty one, so getItemCount and addData work right
            // away.
            mData = data == null ? new ArrayList<JieXiaoGson.ResultBean.ListBean>() : data;
            this.mContext = context;
        }

        //创建新View，被LayoutManager所调用
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_jxlist, viewGroup, false);

            ViewHolder vh = new ViewHolder(view);
            return vh;
        }


        /**
         * Replaces the list without notifying the RecyclerView, so the caller must trigger a
         * redraw.
         */
        public void setData(Context context, List<JieXiaoGson.ResultBean.ListBean> data) {

            this.mData = data;
            this.mContext = context;
        }

        //将数据与界面进行绑定的操作
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Most fields are converted with an empty-string prefix, so a null value shows as the
            // text null.
            holder.tv_name.setText(""+mData.get(position).getTitle());
            holder.im.setImageWithURL(mContext,mData.get(position).getSquareimgurl());
            holder.tv_bqcy.setText(""+mData.get(position).getCountorder());
            // tv_cysj and tv_glcp both show getLotteryperiod.
            holder.tv_cysj.setText(mData.get(position).getLotteryperiod());
            holder.tv_mysj.setText(""+mData.get(position).getCreatetime());
            holder.tv_cp.setText(""+mData.get(position).getLotterytypename());
            holder.tv_glcp.setText(""+mData.get(position).getLotteryperiod());
            holder.tv_kjjg.setText(""+mData.get(position).getLotterynum());
            holder.tv_kjsj.setText(""+mData.get(position).getDrewtime());
            holder.tv_xyhm.setText(mData.get(position).getNumber());
            // The button uses the bind-time position. addData calls notifyDataSetChanged, which
            // rebinds the cards, so that position is refreshed whenever the list grows.
            holder.btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // WebActivity must read the extras under the keys title and weiuri. weiuri
                    // carries getDrewurl.
                    Intent intent= new Intent(mContext, WebActivity.class);
                    intent.putExtra("title",mData.get(position).getTitle());
                    intent.putExtra("weiuri",mData.get(position).getDrewurl());
                    mContext.startActivity(intent);
                }
            });



            //点击条目时回调监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setOnItemClickListener must be called first, because the tap calls the
                    // listener directly. getAdapterPosition can be NO_POSITION while a layout
                    // change is pending.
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
            /**
             * tv_zt and tv_addshdz are looked up but never set in onBindViewHolder, so they keep
             * whatever the item_jxlist layout gives them.
             */
            TextView tv_name,tv_bqcy,tv_cysj,tv_mysj,tv_cp,tv_glcp,tv_kjjg,tv_kjsj,tv_xyhm,tv_zt,tv_addshdz;
            RoundImageView im;
            RoundImageView iv_logo;
            Button btn_one;

            ViewHolder(View view) {
                super(view);

                tv_name = (TextView)view.findViewById(R.id.tv_name);
                im = (RoundImageView)view.findViewById(R.id.im);
                tv_bqcy = (TextView)view.findViewById(R.id.tv_bqcy);
                tv_cysj = (TextView)view.findViewById(R.id.tv_cysj);
                tv_mysj = (TextView)view.findViewById(R.id.tv_mysj);
                tv_cp = (TextView)view.findViewById(R.id.tv_cp);
                tv_glcp = (TextView)view.findViewById(R.id.tv_glcp);
                tv_kjjg = (TextView)view.findViewById(R.id.tv_kjjg);
                tv_kjsj = (TextView)view.findViewById(R.id.tv_kjsj);
                tv_xyhm = (TextView)view.findViewById(R.id.tv_xyhm);
                tv_zt = (TextView)view.findViewById(R.id.tv_zt);
                tv_addshdz = (TextView)view.findViewById(R.id.tv_addshdz);
                btn_one = (Button)view.findViewById(R.id.btn_one);

            }
        }


        /**
         * Appends to the current list in place and redraws everything. A null argument is ignored.
         */
        public void addData(List<JieXiaoGson.ResultBean.ListBean> data) {
            if (data != null) {
                mData.addAll(data);
                notifyDataSetChanged();
            }
        }

        /**
         * Adds one entry at the end and redraws the whole list. A null entry is ignored.
         */
        public void addData(JieXiaoGson.ResultBean.ListBean data) {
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
