/*
 * Loads draw announcements from "goodsDraw/announceByJson" into a two-column grid, and asks for
 * the first page with empty parameters as soon as the view is built. A scroll listener asks for
 * further pages once the last item is fully on screen, writing pageNum into the shared parameters
 * object. Each reply appends its list to arrayList, stores the total page count and advances
 * currentPage. The reply handler and the scroll listener together carry the paging state, so
 * neither works correctly without the other.
 */
package cc.caltetia.yungou.shopping.Fragement;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Adapter.JieXiaoAdapter;
import cc.caltetia.yungou.shopping.Gson.JieXiaoGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FloaterFragment extends BaseFragment implements JieXiaoAdapter.OnItemClickListener{
    private int data_type;
    private ImageView tv_bj; // 背景
    /**
     * The same list object is handed to JieXiaoAdapter, and replies append to it instead of
     * replacing it.
     */
    private ArrayList<JieXiaoGson.ResultBean.ListBean> arrayList;
    private RecyclerView recyclerview;
    private JieXiaoAdapter mAdapter;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private JieXiaoGson jieXiaoGson;
    protected Gson mGson;
    // 总页数
    private int pageCount;
    /**
     * Holds the next page to request. It starts at 1 while pageCount starts at 0, so scrolling
     * asks for nothing until the first reply sets pageCount.
     */
    private int currentPage = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.floater_fragment, container, false);
        initView(view);
        return view;
    }
    private void initView(View view){
        tv_bj = (ImageView)view.findViewById(R.id.tv_bj);
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // The first request carries no pageNum. Later requests reuse this same parameters object,
        // with pageNum overwritten each time.
        modeUtils.ajxaCallBack("goodsDraw/announceByJson",parameters, this);  // 开奖



        arrayList = new ArrayList<>();
        mAdapter = new JieXiaoAdapter(getActivity(),arrayList);
        recyclerview = (RecyclerView)view. findViewById(R.id.grid_recycler);
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                GridLayoutManager loyoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                //可以通过LoyoutManager，获取当前recycleview显示在页面的最后一个元素的position
                int position = loyoutManager.findLastCompletelyVisibleItemPosition();
                //计算此时，mDatas的长度，用作判断，当前是否滑动到底部
                int numItems = mAdapter.getItemCount() - 1;
                // Paging rule: the next page is requested only when the last item is completely
                // visible and currentPage, the next page, is not past pageCount. For example, with
                // currentPage 3 and pageCount 3, page 3 is requested.
                if (position == numItems && pageCount>=currentPage) {
                    try {
                        parameters.put("pageNum", currentPage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modeUtils.ajxaCallBack("goodsDraw/announceByJson",parameters, FloaterFragment.this);
                }
            }
        });
    }


    @Override
    public void onMessageResponseSuccess(String url, JSONObject jo) {
        super.onMessageResponseSuccess(url, jo);
        mGson = new Gson();
        switch (url) {
            case "goodsDraw/announceByJson":
                // While the list is still empty, a reply with no items shows the tv_bj background
                // instead of adding rows. Otherwise both branches end the same way and append the
                // page.
                if  (arrayList ==null ||arrayList.size()==0){
                    jieXiaoGson = mGson.fromJson(jo.toString(),JieXiaoGson.class);
                    if (jieXiaoGson.getResult().getList().size()==0){
                        tv_bj.setVisibility(View.VISIBLE);
                    }else {
                        jieXiaoGson = mGson.fromJson(jo.toString(),JieXiaoGson.class);
                        arrayList.addAll(jieXiaoGson.getResult().getList());
                    }
                }else {
                    jieXiaoGson = mGson.fromJson(jo.toString(),JieXiaoGson.class);
                    arrayList.addAll(jieXiaoGson.getResult().getList());
                }
                // For example, a first reply with totalPage 3 leaves pageCount at 3 and
                // currentPage at 2, so the next scroll to the bottom asks for page 2.
                pageCount = jieXiaoGson.getResult().getTotalPage();
                currentPage++;
                mAdapter.setOnItemClickListener(this);
                // The listener and adapter are set again after every reply, so the grid rebinds to
                // the grown list.
                recyclerview.setAdapter(mAdapter);

                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(int position, String goodId) {

    }
    // 设置数据类型
    public void setType(int type) {
        this.data_type = type;

    }
}
