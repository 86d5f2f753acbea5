/*
 * Shows a pull-to-refresh list of goods for zone "05-2" from "goods/searchByJson", one page per
 * request. Requests go out through ModeUtils with this fragment as the callback.
 * onMessageResponseSuccess parses each reply with Gson, then either appends the page to arrayList
 * or builds a new THAdapter, and sets the loading pager state. nume is the next page to ask for:
 * the first load, a network retry and a refresh all set it to 1 and request page number, and each
 * non-empty page advances it. Pull-up loading stays on while the reported total page count is at
 * least nume.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment.Tuhao;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.BeeFramework.view.MyListView;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Adapter.THAdapter;
import cc.caltetia.yungou.shopping.Gson.HomeGoodsGson;
import cc.caltetia.yungou.shopping.Gson.SearchGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTuhaotwo extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, THAdapter.ICYListener {
    private View view;
    private MyListView list_order;
    /**
     * Next page for onLoadMore to request. It starts at 1, is set back to 1 by retry and refresh,
     * and rises by one for each non-empty goods page.
     */
    private int nume = 1;
    protected Gson mGson;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private THAdapter adapter;
    private LoadingPager loadingPager;
    private HomeGoodsGson goodsGson;
    private ImageView im_pin;
    /**
     * A raw list of the rows shown. The THAdapter built on it reads the same list, so rows added
     * in place only need notifyDataSetChanged. The click handler casts its items to
     * HomeGoodsGson.ResultBean.PageDataBean, the type the goods branch adds.
     */
    private ArrayList arrayList;
    /**
     * Total page count from the last goods reply, compared with nume to decide whether pull-up
     * stays on.
     */
    private int znumber;
    private int znume;
    /**
     * No code here changes this from 1, so the first load, retry and refresh all ask for page 1,
     * while load-more uses nume.
     */
    private int number=1;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, container, false);
        initView(view);
        // The first request goes out after initView, because the reply handler uses loadingPager,
        // im_pin, list_order and arrayList, which initView sets.
        inimode();


        return view;
    }

    private void inimode() {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", number);
            parameters.put("goodszone","05-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same path string is the case that onMessageResponseSuccess switches on.
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }

    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        // A failure shows state 3, and from there the pager's retry listener sends page 1 again.
        // The error code is passed on to relogin.
        loadingPager.showPager(3);
        relogin(code);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {



        loadingPager=(LoadingPager)view.findViewById(R.id.loadingPager) ;
        //showPager ( 1 开始页面,2加载页面   3 失败页面  4 没有数据,5 获取数据)
        loadingPager.showPager(2);
        im_pin=(ImageView)view.findViewById(R.id.im_pin);
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                // The attached adapter would otherwise have the reply appended to the old rows.
                // Clearing first makes the retried page replace them.
                arrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                nume=1;
                try {
                    parameters.put("pageNum", number);
                    parameters.put("goodszone","05-2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("goods/searchByJson", parameters, FragmentTuhaotwo.this);
            }
        });
        list_order = (MyListView) view.findViewById(R.id.list_orders);
        // Pull-up stays off until a reply reports totalPage, then the success handler sets it.
        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        list_order.setXListViewListener(this, 0);


        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent(getActivity(),Order_DetailsActivity.class);
                // position is one ahead of the data index, so row position 1 reads arrayList
                // element 0.
                intent.putExtra("id",((HomeGoodsGson.ResultBean.PageDataBean) arrayList.get(position-1)).getGoodsuid());
                startActivity(intent);
            }
        });


        // Created before any request is sent; the retry and refresh paths clear it. A view made
        // again, after the pager dropped it, starts from page 1 too.
        arrayList = new ArrayList<>();
        nume = 1;
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {

            case "goods/searchByJson":

                goodsGson = mGson.fromJson(data.toString(), HomeGoodsGson.class);

                // An empty page shows the no-data state (4) and the image, and ends a refresh or
                // a load. It returns before nume is advanced or the adapter is touched.
                if(goodsGson.getResult().getPageData().size()==0) {
                    loadingPager.showPager(4);
                    im_pin.setVisibility(View.VISIBLE);
                    list_order.stopRefresh();
                    list_order.stopLoadMore();

                    return;
                }
                im_pin.setVisibility(View.GONE);
                loadingPager.showPager(5);
                // nume advances only for a non-empty page, so the next load-more asks for the page
                // after this one.
                nume++;
                // When an adapter is already attached, this page is appended to the list it holds.
                // Otherwise, on the first page, a new list and THAdapter are made, and this
                // fragment is registered so the adapter's ICYListener callbacks reach it.
                if ( adapter != null && list_order.getAdapter() != null) {

                    arrayList.addAll(goodsGson.getResult().getPageData());
                    adapter.notifyDataSetChanged();
                    znumber = goodsGson.getResult().getTotalPage();

                }
                else {
                    arrayList = new ArrayList<>();
                    arrayList.addAll(goodsGson.getResult().getPageData());
                    adapter = new THAdapter(getActivity(), arrayList);
                    adapter.setICYListener(this);
                    list_order.setAdapter(adapter);
                    znumber = goodsGson.getResult().getTotalPage();


                }
                list_order.stopLoadMore();
                list_order.stopRefresh();
                // With totalPage 3, page 1 leaves nume at 2 and 3 >= 2 keeps pull-up on. After
                // page 3, nume is 4 and 3 >= 4 turns it off.
                list_order.setPullLoadEnable(znumber >= nume);
                break;

            case "buy/searchByJson":
                loadingPager.showPager(5);
                SearchGson searchGson = mGson.fromJson(data.toString(), SearchGson.class);
                if (adapter != null && list_order.getAdapter() != null&& nume!=1) {

                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter.setData(getActivity(), arrayList);
                    list_order.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    znume = searchGson.getResult().getTotalPage();
                    nume++;
                } else {
                    if (searchGson.getResult().getPageData().size() == 0) {
                        loadingPager.showPager(4);
                    }
                    arrayList.clear();
                    arrayList.addAll(searchGson.getResult().getPageData());
                    adapter = new THAdapter(getActivity(), arrayList);
                    list_order.setAdapter(adapter);

                    znume = searchGson.getResult().getTotalPage();
                    nume++;


                }

                if (znume <= nume) {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(false);
                } else {
                    list_order.stopLoadMore();
                    list_order.stopRefresh();
                    list_order.setPullLoadEnable(true);
                }
                break;

        }

    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public void intentsuccess() {
        // Closes the progress indicator that intent() opened and shows a success toast.
        dimessProgress();
        showToast("添加成功");

    }

    @Override
    public void intent() {
        // Opens a progress indicator with no message. intentsuccess() closes it.
        showProgress(null);
    }

    @Override
    public void intents(int position) {

    }

    @Override
    public void onRefresh(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        // As in the retry path, the attached adapter would otherwise append the fresh page to the
        // old rows. The list is told of the clear.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        nume=1;
        try {
            // Page number, which is 1, is requested. Its reply raises nume to 2 for the next
            // load-more.
            parameters.put("pageNum", number);
            parameters.put("goodszone","05-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }

    @Override
    public void onLoadMore(int id) {
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            // After k pages have loaded, nume is k+1, so this asks for the next page. An empty
            // reply leaves nume as it was, so a later load-more asks for the same page again.
            parameters.put("pageNum", nume);
            parameters.put("goodszone","05-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goods/searchByJson", parameters, this);
    }
}
