/*
 * Shows the shopping cart loaded from the server, lets the user tick items, totals the ticked
 * quantity and price, and hands the ticked items to Confirm_Activity. inimode and onRefresh send
 * the cart request. onMessageResponseSuccess rebuilds arrayList and a new DetailedListAdapter from
 * the reply, and end() recomputes the totals from adapter.mAllCheckStation, which is indexed in
 * step with arrayList. The adapter calls back into deleteBank when ticks change and into
 * deldtegoods after a removal, which reloads the cart. The field type tracks the select-all
 * button: 1 when not all items are ticked, 2 when all are.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Adapter.DetailedListAdapter;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;
import com.mykar.framework.ui.view.listview.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBalance1 extends BaseFragment implements View.OnClickListener, DetailedListAdapter.IDeleteListener, XListView.IXListViewListener {
    private MyListView lv_gwc;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private View view;
    private DetailedListAdapter adapter;
    private ImageView im_pin, im_quanxuan;
    private LinearLayout ll_quanxuan;
    private Drawable btnDrawable;
    private Resources resources;
    /**
     * arrayList is replaced on every cart reply and stays null until the first one arrives;
     * checkedList is rebuilt on each checkout tap.
     */
    private ArrayList<DetailedListGson.ResultBean.ListBean> checkedList, arrayList;
    /**
     * type is 1 while the select-all icon shows pic_quan and 2 while it shows pic_gou; sing is set
     * to 1 when checkout finds a ticked item and is reset to 0 before the next screen opens.
     */
    private int type = 1,
            sing;
    private TextView tv_jiesuan, tv_money;
    protected Gson mGson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.detailed_fragment, container, false);
        // An EventOrderRefresh posted on the bus reloads the cart through onEventMainThread,
        // until onDestroyView.
        EventBus.getDefault().register(this);
        initView(view);
        inimode();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a fresh ModeUtils and parameter object on each call and posts the cart request; the
     * reply arrives in onMessageResponseSuccess under the same URL key. The refresh event and
     * deldtegoods both reach this same request.
     */
    public void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("isbuy", "01-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("shoppingCart/getCartByJson", parameters, this);
    }

    @Subscribe
    public void onEventMainThread(EventOrderRefresh refresh) {
        refresh();
    }

    private void refresh() {
        KLog.e("TAG", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        inimode();
    }


    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "shoppingCart/getCartByJson":
                DetailedListGson detailedListGson = mGson.fromJson(data.toString(), DetailedListGson.class);
                // An empty cart hides the list and shows im_pin, and leaves arrayList empty rather
                // than null. end() then shows zero totals, and a later select-all tap asks the
                // user to choose goods instead of saying nothing was bought.
                if (detailedListGson.getResult().getList().size() == 0) {
                    lv_gwc.setVisibility(View.GONE);
                    im_pin.setVisibility(View.VISIBLE);
                    arrayList = new ArrayList<>();
                    lv_gwc.stopRefresh();
                    end();
                } else {
                    lv_gwc.setVisibility(View.VISIBLE);
                    im_pin.setVisibility(View.GONE);
                    arrayList = new ArrayList<>();
                    arrayList.addAll(detailedListGson.getResult().getList());
                    // A new adapter is built on each load, so earlier ticks are dropped; the
                    // select-all icon and type are reset to match.
                    adapter = new DetailedListAdapter(view.getContext(), arrayList);
                    adapter.setIDeleteListener(this);
                    lv_gwc.setAdapter(adapter);
                    resources = view.getResources();
                    btnDrawable = resources.getDrawable(R.mipmap.pic_quan);
                    im_quanxuan.setBackgroundDrawable(btnDrawable);
                    type = 1;
                    /**
                     * 停止刷新
                     */
                    lv_gwc.stopLoadMore();
                    lv_gwc.stopRefresh();
                    // Load-more stays off because the whole cart arrives in one reply; only
                    // pull-to-refresh is used.
                    lv_gwc.setPullLoadEnable(false);
                    end();
                }
                break;
        }
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void initView(View view) {
        lv_gwc = (MyListView) view.findViewById(R.id.lv_gwc);
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        lv_gwc.setPullLoadEnable(false);
        lv_gwc.setPullRefreshEnable(true);
        lv_gwc.setXListViewListener(this, 0);
        ll_quanxuan = (LinearLayout) view.findViewById(R.id.ll_quanxuan);
        im_quanxuan = (ImageView) view.findViewById(R.id.im_quanxuan);
        tv_jiesuan = (TextView) view.findViewById(R.id.tv_jiesuan);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        ll_quanxuan.setOnClickListener(this);
        tv_jiesuan.setOnClickListener(this);
        lv_gwc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), Order_DetailsActivity.class);
                // List positions are offset by one from arrayList, so position 1 opens the goods
                // at arrayList index 0.
                intent.putExtra("id", arrayList.get(i - 1).getGoodsuid());
                startActivity(intent);
            }
        });
    }

    /**
     * Sums quantity, and quantity times price, over items whose flag in adapter.mAllCheckStation
     * is true. Example: ticked items of quantity 2 at "3.5" and quantity 1 at "10" give a count of
     * 3 and money of 17.0, shown as "17.0" because the double is appended to an empty string. A
     * ticked item with a null buynow adds to the count but not to the money.
     */
    public void end() {
        int sun = 0;
        double money = 0.00;
        for (int i = 0; i < arrayList.size(); i++) {
            if (adapter.mAllCheckStation[i] == true) {
                sun = sun + arrayList.get(i).getBuyQuantity();
                if (arrayList.get(i).getBuynow() != null) {
                    double price = Double.valueOf(arrayList.get(i).getBuynow());
                    money += (arrayList.get(i).getBuyQuantity() * price);
                }
            }
        }
        tv_money.setText(money + "");
        tv_jiesuan.setText("结算（" + sun + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_quanxuan:
                // arrayList is null only before the first cart reply.
                if (arrayList == null) {
                    showToast("您还未选购商品");
                } else {
                    // With type 1, itemCheckAll ticks every item and the icon switches to checked;
                    // with type 2, itemCheckWei unticks them all.
                    if (type == 1) {
                        if (arrayList.size() == 0) {
                            showToast("请选择商品");
                        } else {
                            resources = getActivity().getResources();
                            btnDrawable = resources.getDrawable(R.mipmap.pic_gou);
                            im_quanxuan.setBackgroundDrawable(btnDrawable);
                            adapter.itemCheckAll();
                            type = 2;
                        }
                    } else {
                        resources = getActivity().getResources();
                        btnDrawable = resources.getDrawable(R.mipmap.pic_quan);
                        im_quanxuan.setBackgroundDrawable(btnDrawable);
                        adapter.itemCheckWei();
                        type = 1;
                    }
                }
                break;
            case R.id.tv_jiesuan:
                // Collects ticked items in list order and passes them to Confirm_Activity as an
                // extra, with type "1". When none are ticked, sing stays 0 and only a toast is
                // shown.
                checkedList = new ArrayList<>();
                if (arrayList != null) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (adapter.mAllCheckStation[i] == true) {
                            KLog.e("TAG", arrayList.get(i));
                            checkedList.add(arrayList.get(i));
                            sing = 1;
                        }
                    }
                    if (sing == 1) {
                        Intent intent = new Intent(getActivity(), Confirm_Activity.class);
                        intent.putExtra("arrayLists", checkedList);
                        intent.putExtra("type", "1");
                        sing = 0;
                        startActivity(intent);
                    } else {
                        showToast("请选择商品");
                    }
                }
                break;
        }
    }

    /**
     * 根据勾选状态更新全选按钮并重新结算
     */
    @Override
    public void deleteBank() {
        boolean zhuangtai = true;
        for (int i = 0; i < arrayList.size(); i++) {
            if (adapter.mAllCheckStation[i] == false) {
                resources = getActivity().getResources();
                btnDrawable = resources.getDrawable(R.mipmap.pic_quan);
                im_quanxuan.setBackgroundDrawable(btnDrawable);
                zhuangtai = false;
                type = 1;
            }
        }
        if (zhuangtai) {
            btnDrawable = resources.getDrawable(R.mipmap.pic_gou);
            im_quanxuan.setBackgroundDrawable(btnDrawable);
            type = 2;
        }
        end();
    }

    /**
     * 删除后刷新
     */
    @Override
    public void deldtegoods() {
        inimode();
    }

    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("isbuy", "01-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("shoppingCart/getCartByJson", parameters, this);
    }

    @Override
    public void onLoadMore(int id) {

    }
}
