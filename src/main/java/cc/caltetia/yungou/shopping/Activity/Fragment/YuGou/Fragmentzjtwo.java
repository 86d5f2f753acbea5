/*
 * Lists the rows of "goodsDraw/searchWinByJson" for state "06-4" page by page, with pull to
 * refresh and load more, and opens details on a click or a confirm screen from the adapter. Every
 * request goes through ModeUtils.ajxaCallBack with this fragment as the callback, and replies
 * reach onMessageResponseSuccess or onMessageResponseFail. The shared nume holds the page to ask
 * for next, and znume holds the total page count last reported; together they decide whether load
 * more is on. Network retry, pull to refresh, an adapter delete and a return from Confirm_Activity
 * each empty arrayList, set nume to 1 and ask for page 1, while onLoadMore asks for nume
 * unchanged.
 */
package cc.caltetia.yungou.shopping.Activity.Fragment.YuGou;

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
import cc.caltetia.yungou.shopping.Activity.Confirm_Activity;
import cc.caltetia.yungou.shopping.Activity.Order_DetailsActivity;
import cc.caltetia.yungou.shopping.Adapter.ZJAdapter;
import cc.caltetia.yungou.shopping.Gson.ZjGson;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.view.loadingView.LoadingPager;
import cc.caltetia.yungou.shopping.view.loadingView.OnNetworkRetryListener;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;
import com.mykar.framework.ui.view.listview.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for list pulls and for the adapter's delete and confirm callbacks, both of which act on
 * arrayList.
 */
public class Fragmentzjtwo extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, ZJAdapter.IDeleteListener {
    protected Gson mGson;
    private View view;
    private LoadingPager loadingPager;
    private MyListView list_order;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    private ZJAdapter adapter;
    private ZjGson searchGson;
    /**
     * nume begins at 1 and rises by one for each reply with rows; znume stays 0 until such a
     * reply.
     */
    private int nume = 1, znume;
    private ImageView im_pin;
    /**
     * Holds every row received since the last reset, in page order, and is what the adapter,
     * clicks and staactivity read.
     */
    private ArrayList<ZjGson.ResultBean.PageDataBean> arrayList;
    private ArrayList<ZjGson.ResultBean.PageDataBean> confirmList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_zjlistview, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onMessageResponseFail(String url, String msg, int code) {
        loadingPager.showPager(3);
        relogin(code);
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        //默认加载页显示
        loadingPager.showPager(2);
        im_pin = (ImageView) view.findViewById(R.id.im_pin);
        // Retry empties the rows and asks for page 1 again through a fresh request object.
        loadingPager.setNetworkRetryListenner(new OnNetworkRetryListener() {
            @Override
            public void networkRetry() {
                nume = 1;
                // arrayList is assigned later in this method; the clear depends on that having
                // happened.
                arrayList.clear();
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("pageNum", nume);
                    parameters.put("state", "06-4");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Fragmentzjtwo.this names the fragment as the callback; a plain this would be the
                // anonymous listener.
                modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, Fragmentzjtwo.this);
            }
        });
        list_order = (MyListView) view.findViewById(R.id.list_orders);
        list_order.setPullLoadEnable(false);
        list_order.setPullRefreshEnable(true);
        // The 0 passed here is ignored by onRefresh and onLoadMore.
        list_order.setXListViewListener(this, 0);
        list_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Order_DetailsActivity.class);
                // position is shifted by one for the list header
                intent.putExtra("id", arrayList.get(position - 1).getGoodsuid());
                startActivity(intent);
            }
        });

        // Set up before the first request goes out, so any reply finds a list to fill.
        arrayList = new ArrayList<>();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            // This sends the field nume as it stands, which is 1 when the fragment is first made.
            parameters.put("pageNum", nume);
            parameters.put("state", "06-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply handler uses list_order, already looked up above.
        modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMessageResponseSuccess(String url, JSONObject data) {
        super.onMessageResponseSuccess(url, data);
        mGson = new Gson();
        switch (url) {
            case "goodsDraw/searchWinByJson":
                KLog.e("TAG", "888888888888");
                loadingPager.showPager(5);
                // The checks below need the parsed reply's getResult() and getPageData() to be
                // non-null.
                searchGson = mGson.fromJson(data.toString(), ZjGson.class);
                // An empty page shows im_pin and the emptied list and ends a refresh or load.
                // nume, znume and the load more setting stay as they were.
                if (searchGson.getResult().getPageData().size() == 0) {
                    im_pin.setVisibility(View.VISIBLE);
                    // A page-1 reply shows the list as it now is; a later page keeps its place.
                    if (nume == 1) {
                        // adapter is still null here if no reply with rows has come yet.
                        list_order.setAdapter(adapter);
                    }
                    list_order.stopRefresh();
                    list_order.stopLoadMore();
                } else {
                    im_pin.setVisibility(View.GONE);
                    if (searchGson.getResult().getPageData().size()==0){
                        loadingPager.showPager(4);
                    }

                    // All three tests must hold to append: with nume 3 after two pages, the page-3
                    // rows are added to the same adapter.
                    if (adapter != null && list_order.getAdapter() != null && nume != 1) {
                        arrayList.addAll(searchGson.getResult().getPageData());
                        // setData passes the longer list to the adapter before it is attached
                        // again.
                        adapter.setData(getActivity(), arrayList);
                        // Setting the adapter again scrolls to the top, so the shown row is kept.
                        int first = list_order.getFirstVisiblePosition();
                        list_order.setAdapter(adapter);
                        list_order.setSelection(first);
                        adapter.notifyDataSetChanged();
                        // znume is read again from each reply with rows, so a changed total page
                        // count is seen.
                        znume = searchGson.getResult().getTotalPage();
                        nume++;
                    } else {
                        // Reached for a page-1 reply or while no adapter exists; each page-1 path
                        // empties arrayList first, so the new adapter holds only this page.
                        arrayList.addAll(searchGson.getResult().getPageData());
                        adapter = new ZJAdapter(getActivity(), arrayList);
                        // Registers this fragment for deleteBank and staactivity; the append
                        // branch reuses the adapter, so the registration carries over.
                        adapter.setIDeleteListener(this);
                        list_order.setAdapter(adapter);
                        znume = searchGson.getResult().getTotalPage();
                        nume++;

                    }

                    // Load more is enabled only while totalPage is at least the advanced nume.
                    // For example, with totalPage 3, nume is 2 after page 1, so load more is
                    // turned on.
                    if (znume < nume) {
                        // For example, with totalPage 2: after page 1 nume is 2, 2 < 2 is false
                        // and load more is on; after page 2 nume is 3 and it turns off.
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(false);
                    } else {
                        list_order.stopLoadMore();
                        list_order.stopRefresh();
                        list_order.setPullLoadEnable(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh(int id) {
        // Clearing first, and telling the list, lets the page 1 response fill the list from empty.
        // The reset nume sends that response down the new adapter branch.
        arrayList.clear();
        // adapter is null until the first reply with rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        nume = 1;
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);
    }

    @Override
    public void onLoadMore(int id) {
        // nume moves on only when a reply with rows arrives, so after a failed or empty load the
        // next pull asks for the same page again.
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);
    }

    /**
     * The adapter calls this after a delete; the list is emptied and rebuilt from page 1 rather
     * than patched in place.
     */
    @Override
    public void deleteBank() {
        nume = 1;
        arrayList.clear();
        modeUtils = new ModeUtils();
        parameters = new JSONObject();
        try {
            parameters.put("pageNum", nume);
            parameters.put("state", "06-4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);
    }

    /**
     * Unlike the item click, position indexes arrayList with no header shift; the row is sent with
     * type "2" under request code 1011, which onActivityResult matches.
     */
    @Override
    public void staactivity(int position) {
        Intent intent = new Intent(getActivity(), Confirm_Activity.class);
        intent.putExtra("type", "2");
        confirmList = new ArrayList<>();
        confirmList.add(arrayList.get(position));
        // The ArrayList goes as a Serializable extra, so each row inside it must be serializable
        // as well.
        intent.putExtra("arrayLists", confirmList);
        startActivityForResult(intent, 1011);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not looked at: any 1011 result carrying an Intent reloads from page 1,
        // while a result with no Intent keeps the current rows.
        if (data != null) {
            if (1011 == requestCode) {
                nume = 1;
                if (arrayList != null) {
                    arrayList.clear();
                }
                modeUtils = new ModeUtils();
                parameters = new JSONObject();
                try {
                    parameters.put("pageNum", nume);
                    parameters.put("state", "06-4");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modeUtils.ajxaCallBack("goodsDraw/searchWinByJson", parameters, this);
            }
        }
    }
}
