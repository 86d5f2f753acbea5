/*
 * Shows the cart list screen: a ViewPager of two pages driven by an EasyIndicator tab strip, plus
 * a delete text that opens a confirmation dialog. Confirming posts a
 * "shoppingCart/clearGoodsInCart" request through ModeUtils with an empty JSON body, and passes
 * this fragment as the callback. When the reply reaches onMessageResponseSuccess, the fragment
 * posts EventOrderRefresh on EventBus and sends the "com.gasFragment" broadcast. TabsFragment's
 * receiver listens for that broadcast to recount the cart badge. The broadcast goes through the
 * activity kept in onAttach, so onAttach must have run before a reply can be handled.
 */
package cc.caltetia.yungou.shopping.Fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.caltetia.yungou.BeeFramework.fragment.BaseFragment;
import cc.caltetia.yungou.R;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentAdapter;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentBalance1;
import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentBalance2;
import cc.caltetia.yungou.shopping.Activity.broadcastEvent.EventOrderRefresh;
import cc.caltetia.yungou.shopping.Adapter.DetailedListAdapter;
import cc.caltetia.yungou.shopping.Utils.ModeUtils;
import cc.caltetia.yungou.shopping.YYH.NormalDialog;
import cc.caltetia.yungou.shopping.YYH.OnBtnClickL;
import cc.caltetia.yungou.shopping.view.loadingView.EasyIndicator;

import com.google.gson.Gson;
import com.mykar.framework.KLog.KLog;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 清单fragment 
 */

public class DetailedListFragment extends BaseFragment implements View.OnClickListener ,DetailedListAdapter.IDeleteListener{
    public static final String TAG = "My_balanceActivity";
    private ViewPager vp;
    private EasyIndicator easy_indicator;
    String[] tabTitles = {"预购", "直购"};
    private TextView delete_text;
    private ModeUtils modeUtils;
    private JSONObject parameters;
    protected    Gson mGson ;
    /**
     * Assigned only in onAttach and never cleared. It is the context that the clear-cart broadcast
     * is sent through.
     */
    private Activity mCtx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Only logs whether the fragment is being rebuilt from saved state. The layout is
            // inflated the same way in both cases.
            if (savedInstanceState != null){
                KLog.e("TAG","清单不是空");
            }else {
                KLog.e("TAG","清单是空");
            }

        View view = inflater.inflate(R.layout.detaile_fragemnt, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
        vp = (ViewPager)view. findViewById(R.id.vps);
        easy_indicator = (EasyIndicator)view.findViewById( R.id.easy_indicator);
        delete_text = (TextView)view.findViewById(R.id.delete_text);
        // Clicks on the delete text land in onClick, which opens the clear-cart dialog.
        delete_text.setOnClickListener(this);
        easy_indicator.setTabTitles(tabTitles);
        // Titles and pages pair up by index: "预购" shows FragmentBalance2 and "直购" shows
        // FragmentBalance1. Reorder both arrays together. The adapter uses this fragment's child
        // manager, so the pages belong to this pager.
        easy_indicator.setViewPage(vp, new FragmentAdapter(getChildFragmentManager(),
                        new Fragment[]{
                                new FragmentBalance2(),
                                new FragmentBalance1()
                        })
        );
        // The listener only logs the tapped title and index, for example "直购::1". It does not
        // change the page itself.
        easy_indicator.setOnTabClickListener(new EasyIndicator.onTabClickListener() {
            @Override
            public void onTabClick(String title, int position) {
                Log.i(TAG, title + "::" + position);
            }
        });
    }


    public void onResume() {
        super.onResume();
        KLog.e("TAG","aaaa");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCtx = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the delete text routes here. Any other view id is ignored.
        switch (view.getId()){
            case R.id.delete_text:
                NormalDialogStyleOnes();
                break;
            default:
                break;
        }
    }

    //提示购物车删除对话框
    private void  NormalDialogStyleOnes(){
        // The dialog is shown before its listeners are attached. The first listener only closes
        // it, and the second sends the clear request and then closes it.
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.content("是否清空购物车")
                .title("提示")
                .show();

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
                        // A new ModeUtils and an empty parameters object are created on every
                        // confirm, so repeated confirms send identical requests. This fragment is
                        // the callback, and its onMessageResponseSuccess handles the
                        // clearGoodsInCart url.
                        modeUtils = new ModeUtils();
                        parameters = new JSONObject();
                        modeUtils.ajxaCallBack("shoppingCart/clearGoodsInCart", parameters,DetailedListFragment.this);
                        dialog.dismiss();

                    }
                }
        );
    }


    /**
     * These are empty implementations required by DetailedListAdapter.IDeleteListener. Delete
     * callbacks from the adapter do nothing here.
     */
    @Override
    public void deldtegoods() {

    }

    @Override
    public void deleteBank() {

    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject jo) {
        super.onMessageResponseSuccess(url, jo);
        mGson = new Gson();
        // Replies are matched on the url string. It must equal the path passed to ajxaCallBack in
        // the dialog, or the refresh and broadcast never run.
        switch (url) {
            case "shoppingCart/clearGoodsInCart":
                // Two notifications go out: EventOrderRefresh to EventBus subscribers, then the
                // broadcast. TabsFragment's receiver re-requests the cart count on that broadcast
                // and does not read the gasName extra.
                EventBus.getDefault().post(new EventOrderRefresh());
                Intent intent = new Intent();
                //指定intent的Action
                intent.setAction("com.gasFragment");
                intent.putExtra("gasName", "核反应能量加油站");
                //发送广播
                // Through the activity kept in onAttach: a reply after the fragment left finds
                // getActivity() null.
                mCtx.sendBroadcast(intent);

                break;
            default:
                break;
        }
    }



    /**
     * Logs when the fragment becomes visible again, and flags the case where it is no longer
     * attached to an activity at that moment.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        new FragmentBalance2();
        if (!hidden){
            KLog.e("TAG","清单显示");
            if (getActivity() == null){
                KLog.e("TAG","getacitivity = null");
            }

        }

    }


}
