/*
 * Shows the shopping cart, lets the user tick items, totals their price and submits the ticked
 * items for an order check. Each reply from "shoppingCart/getCartByJson" replaces arrayList, and a
 * non-empty one builds a fresh ygListAdapter and resets the select-all state; end() then
 * recomputes the total and the checkout count. The adapter reports tick changes, deletions and
 * number picking through IDeleteListener and keeps tick flags in mAllCheckStation, indexed in step
 * with arrayList. A passed order check posts EventOrderRefresh, which this fragment answers by
 * reloading; a failed one strips the numbers the server names and writes each change back.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Activity.Pick_Activity;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Adapter.ygListAdapter;
import cc.caltetia.yungou.shopping.Gson.DetailedListGson;
import cc.caltetia.yungou.shopping.Gson.XuanhaoGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;
import com.mykar.framework.ui.view.listview.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBalance2 extends BaseFragment implements View.OnClickListener, ygListAdapter.IDeleteListener, XListView.IXListViewListener {
    private View view;
    private MyListView lv_gwc;
    private ImageView im_quanxuan, im_pin;
    private TextView tv_jiesuan, tv_money;
    private FragmentActivity mContext;
    /**
     * 1 while the select-all icon shows pic_quan and the next tap ticks everything, 2 while it
     * shows pic_gou and the next tap unticks everything; each non-empty cart load sets it back to
     * 1.
     */
    private int type = 1;
    private Resources resources;
    private Drawable btnDrawable;
    private FragmentActivity hostActivity;
    private ygListAdapter adapter;
    private ArrayList<DetailedListGson.ResultBean.ListBean> arrayList;
    /**
     * Reused for two lists: the goodsuids sent with "order/placeOrderCheck" at checkout, and the
     * numbers handed to Pick_Activity as strings.
     */
    private ArrayList<String> arrayListss;
    private LinearLayout ll_quanxuan;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private JSONArray goodsuidArray;
    private ArrayList<DetailedListGson.ResultBean.ListBean> checkedList;
    /**
     * Set to 1 when checkout passes at least one ticked item and back to 0 once the check request
     * is sent; it picks between sending the request and the no-selection toast.
     */
    private int sing;
    private Activity mCtx;
    protected Gson mGson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.detailed_fragment, container, false);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // and its widgets exist.
        EventBus.getDefault().register(this);
        initView(view);
        inimode();
        return view;
    }

    /**
     * Also called after goods are deleted and on every EventOrderRefresh; it sends an empty
     * parameter object, and the reply is handled in onMessageResponseSuccess.
     */
    public void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("shoppingCart/getCartByJson", parameters, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the fallback for hostActivity when a cart reply arrives while getActivity()
        // returns null.
        mCtx = activity;

    }

    /**
     * Subscribed from onCreateView to onDestroyView. Every EventOrderRefresh, including the ones
     * this fragment posts itself, triggers a full cart reload.
     */
    @Subscribe
    public void onEventMainThread(EventOrderRefresh event) {
        refresh();
    }

    private void refresh() {
        KLog.e("TAG", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        inimode();
    }

    @Override
    public void onResume() {
        super.onResume();
        KLog.e("TAG", "aaaa");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onMessageFail(String url, String msg, int code, JSONObject data) {
        super.onMessageFail(url, msg, code, data);
        switch (url) {
            case "order/placeOrderCheck":
                // Each reNumbers entry pairs a goodsuid with one number; the loops find the cart
                // item with that goodsuid and drop the matching number from its list, so checkout
                // no longer sends it.
                XuanhaoGson xuanhaoGson = mGson.fromJson(data.toString(), XuanhaoGson.class);
                // 跟前端保存的号码比较
                for (int i = 0; i < xuanhaoGson.getResult().getReNumbers().size(); i++) {
                    for (int s = 0; s < arrayList.size(); s++) {
                        if (xuanhaoGson.getResult().getReNumbers().get(i).getGoodsuid().equals(arrayList.get(s).getGoodsuid())) {
                            for (int m = 0; m < arrayList.get(s).getNumbers().size(); m++) {
                                if (arrayList.get(s).getNumbers().get(m).equals(xuanhaoGson.getResult().getReNumbers().get(i).getNumber())) {
                                    arrayList.get(s).getNumbers().remove(m);

                                    // After each removal the item's remaining numbers go back to
                                    // "shoppingCart/putNumbersToGoods", so the stored list matches
                                    // the local one; one request is sent per removed number.
                                    modeUtils = new ModeUtils();
                                    parameters = new JSONObject();
                                    try {
                                        Gson gson = new Gson();
                                        KLog.e("TAG", gson.toJson(arrayList.get(s).getNumbers()));
                                        parameters.put("goodsuid", xuanhaoGson.getResult().getReNumbers().get(i).getGoodsuid());
                                        JSONArray myJsonArray = new JSONArray(gson.toJson(arrayList.get(s).getNumbers()));
                                        parameters.put("numbers", myJsonArray);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    modeUtils.ajxaCallBack("shoppingCart/putNumbersToGoods", parameters, this);
                                }
                            }
                            // Reached for every cart item whose goodsuid matches an entry, whether
                            // or not one of its numbers was removed.
                            showToast("检测到重复号码已帮您自动删除");
                            adapter.notifyDataSetChanged();
                            // 保存后需要初始化一下金钱
                            end();
                        }
                    }

                }

                break;
        }
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "shoppingCart/getCartByJson":
                // getActivity() returns null once the fragment is detached, so the adapter then
                // gets the activity onAttach kept instead.
                hostActivity = getActivity();
                if (getActivity() == null) {
                    hostActivity = (FragmentActivity) mCtx;
                }
                if (view == null) {

                }
                DetailedListGson detailedListGson = mGson.fromJson(data.toString(), DetailedListGson.class);
                // Empty cart: the list is hidden, im_pin is shown and arrayList becomes empty, so
                // end() sets the total to 0.0 and the count to 0 without reading the adapter.
                if (detailedListGson.getResult().getList().size() == 0) { // 购物车没有数据
                    lv_gwc.setVisibility(View.GONE);
                    im_pin.setVisibility(View.VISIBLE);
                    arrayList = new ArrayList<>();
                    lv_gwc.stopRefresh();
                    end();
                } else {
                    im_pin.setVisibility(View.GONE);
                    lv_gwc.setVisibility(View.VISIBLE);
                    arrayList = new ArrayList<>();
                    arrayList.addAll(detailedListGson.getResult().getList());

                    // The adapter is rebuilt on every non-empty load, so mAllCheckStation is read
                    // against the same list it was built from.
                    adapter = new ygListAdapter(hostActivity, arrayList);
                    adapter.setIDeleteListener(this);
                    lv_gwc.setAdapter(adapter);
                    resources = hostActivity.getResources();
                    btnDrawable = resources.getDrawable(R.mipmap.pic_quan);
                    im_quanxuan.setBackgroundDrawable(btnDrawable);
                    type = 1;
                    lv_gwc.stopLoadMore();
                    lv_gwc.stopRefresh();
                    // Only pull-to-refresh is used here; onLoadMore does nothing.
                    lv_gwc.setPullLoadEnable(false);
                    end();
                }
                break;
            case "order/placeOrderCheck":
                // 发布广播，刷新列表
                EventBus.getDefault().post(new EventOrderRefresh());
                Intent intent = new Intent();
                intent.setAction("com.gasFragment");
                intent.putExtra("gasName", "核反应能量加油站");
                getActivity().sendBroadcast(intent);
                EventBus.getDefault().post(new EventOrderRefresh());
                showToast("添加成功");

                break;
        }
    }

    private void initView(View view) {
        lv_gwc = (MyListView) view.findViewById(R.id.lv_gwc);
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        ll_quanxuan = (LinearLayout) view.findViewById(R.id.ll_quanxuan);
        im_quanxuan = (ImageView) view.findViewById(R.id.im_quanxuan);
        tv_jiesuan = (TextView) view.findViewById(R.id.tv_jiesuan);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_jiesuan.setOnClickListener(this);
        ll_quanxuan.setOnClickListener(this);
        lv_gwc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Order_DetailsActivity.class);
                // The entry shown at list position 1 is arrayList index 0, hence the minus one;
                // the detail page gets that item's goodsuid.
                intent.putExtra("id", arrayList.get(position - 1).getGoodsuid());
                startActivity(intent);
            }
        });
        lv_gwc.setPullLoadEnable(false);
        lv_gwc.setPullRefreshEnable(true);
        lv_gwc.setXListViewListener(this, 0);
    }

    /**
     * Counts every ticked item and sums the price of ticked items by zone: each number costs 1 in
     * "05-1", 10 in "05-2" and 100 in "05-3". A ticked "05-2" item with 3 numbers plus a ticked
     * "05-1" item with 2 gives 30 + 2 = 32 and a count of 2. A ticked item with null numbers or
     * another zone adds to the count but not the money. mAllCheckStation needs at least
     * arrayList.size() entries.
     */
    public void end() {
        int count = 0;
        double money = 0;
        for (int s = 0; s < arrayList.size(); s++) {
            int sun = 0;
            if (adapter.mAllCheckStation[s] == true) {
                count++;
            }
            if (arrayList.get(s).getNumbers() != null) {
                if (adapter.mAllCheckStation[s] == true) {
                    // 1元
                    if (arrayList.get(s).getGoodszone().equals("05-1")) {
                        sun = arrayList.get(s).getNumbers().size();
                        money = money + sun;
                    } else if (arrayList.get(s).getGoodszone().equals("05-2")) {  // 10 元
                        sun = arrayList.get(s).getNumbers().size() * 10;
                        money = money + sun;
                    } else if (arrayList.get(s).getGoodszone().equals("05-3")) {  // 100 元
                        sun = arrayList.get(s).getNumbers().size() * 100;
                        money = money + sun;
                    }
                }
            }
        }
        // money is a double, so the label reads "32.0" rather than "32".
        tv_money.setText(money + "");
        tv_jiesuan.setText("结算（" + count + ")");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_quanxuan:

                // arrayList is null only until the first cart reply; both reply branches assign
                // it.
                if (arrayList == null) {
                    showToast("您还未选购商品");
                } else {
                    if (type == 1) {
                        if (arrayList.size() == 0) {
                            showToast("请选择商品");
                        } else {
                            resources = getActivity().getResources();
                            btnDrawable = resources.getDrawable(R.mipmap.pic_gou);
                            im_quanxuan.setBackgroundDrawable(btnDrawable);
                            // itemCheckAll ticks every row in the adapter, and end() then totals
                            // the whole cart.
                            adapter.itemCheckAll();
                            type = 2;
                            end();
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
                //如果有选号码
                checkedList = new ArrayList<>();
                Gson gson = new Gson();
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                //list用来保存UID
                arrayListss = new ArrayList<>();
                if (arrayList != null) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (adapter.mAllCheckStation[i] == true) {
                            if (arrayList.get(i).getNumbers() == null || arrayList.get(i).getNumbers().size() == 0) {
                                showToast("您还有商品未选择号码");
                                return;
                            }
                            try {
                                JSONArray myJsonArray = new JSONArray(gson.toJson(arrayList.get(i).getNumbers()));
                                arrayListss.add(arrayList.get(i).getGoodsuid());
                                parameters.put("selectNumbers" + arrayList.get(i).getGoodsuid(), myJsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sing = 1;
                        }
                    }
                    if (sing == 1) {
                        try {
                            goodsuidArray = new JSONArray(arrayListss);
                            parameters.put("goodsuid", goodsuidArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        modeUtils.ajxaCallBack("order/placeOrderCheck", parameters, this);
                        sing = 0;
                    } else {
                        showToast("请选择商品");
                    }
                }
                break;
        }
    }


    @Override
    public void deleteBank() {
        // Called by the adapter when ticks change; it brings the select-all icon and type in line
        // with the rows, then retotals. Any unticked row sets pic_quan and type 1; only when no
        // row is unticked, an empty list included, do pic_gou and type 2 apply.
        boolean zhuangtai = true;
        for (int i = 0; i < arrayList.size(); i++) {
            if (adapter.mAllCheckStation[i] != true) {
                zhuangtai = false;
                resources = getActivity().getResources();
                btnDrawable = resources.getDrawable(R.mipmap.pic_quan);
                im_quanxuan.setBackgroundDrawable(btnDrawable);
                type = 1;
            }
        }
        if (zhuangtai == true) {
            btnDrawable = resources.getDrawable(R.mipmap.pic_gou);
            im_quanxuan.setBackgroundDrawable(btnDrawable);
            type = 2;
        }
        end();
    }

    @Override
    public void deldtegoods() {
        // After the adapter deletes goods the cart is reloaded, so arrayList and the tick flags
        // are rebuilt together.
        inimode();
    }

    @Override
    public void intents(int position) {
        // Opens the number picker for one item with its goodsuid, zone, title, max count and
        // current numbers as strings, under request code 1009; null numbers send an empty list.
        Intent intent = new Intent(getActivity(), Pick_Activity.class);
        intent.putExtra("id", arrayList.get(position).getGoodsuid());
        intent.putExtra("type", arrayList.get(position).getGoodszone());
        intent.putExtra("name", arrayList.get(position).getTitle());
        intent.putExtra("maxcount", arrayList.get(position).getMaxCount());
        arrayListss = new ArrayList<>();
        if (arrayList.get(position).getNumbers() != null) {
            for (int i = 0; i < arrayList.get(position).getNumbers().size(); i++) {
                KLog.e("TAG", arrayList.get(position).getNumbers().get(i));
                arrayListss.add((arrayList.get(position).getNumbers().get(i)) + "");
            }
        }
        intent.putExtra("arrayListss", arrayListss);
        startActivityForResult(intent, 1009);
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh sends the same request as inimode, so the reply rebuilds the whole cart.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        modeUtils.ajxaCallBack("shoppingCart/getCartByJson", parameters, this);
    }

    @Override
    public void onLoadMore(int id) {

    }

}
