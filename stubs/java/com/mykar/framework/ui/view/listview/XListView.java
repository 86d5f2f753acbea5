// Stand-in for the mykar framework's pull-to-refresh, load-more list (outside code that no registry serves).
package com.mykar.framework.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with one header row (position 0) and one footer row (the last position).
 * Header: dragging down at the top opens it; let go past REFRESH_DP and onRefresh(id) runs, and
 * it stays open until stopRefresh. Footer: shown while pull-load is on; a tap on its text, or
 * stopping a scroll with it in view, runs onLoadMore(id) until stopLoadMore.
 */
public class XListView extends ListView {

    private static final int REFRESH_DP = 60;

    private TextView headerText;
    private TextView footerText;
    private IXListViewListener listener;
    private int id;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /** Set once a pull takes the gesture over; the list then gets a cancel, not a click. */
    private boolean pulled;
    private int refreshHeight;
    private float lastY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (REFRESH_DP * getResources().getDisplayMetrics().density + 0.5f);
        int padding = refreshHeight / 4;

        // The header text starts 0 px tall; the drag sets its height.
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setText("下拉刷新");
        LinearLayout header = new LinearLayout(context);
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so taps on the header or footer never reach the item click listener.
        addHeaderView(header, null, false);

        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(0, padding, 0, padding);
        footerText.setText("点击加载更多");
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footer = new LinearLayout(context);
        footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        this.listener = listener;
        this.id = id;
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
        headerText.setText("下拉刷新");
    }

    public void stopLoadMore() {
        loading = false;
        footerText.setText("点击加载更多");
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading) {
            loading = true;
            footerText.setText("正在加载...");
            listener.onLoadMore(id);
        }
    }

    private int getHeaderHeight() {
        return headerText.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        params.height = Math.max(0, height);
        headerText.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A row may take the down event itself, so it is also caught here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    // The header opens by half the finger's travel.
                    setHeaderHeight((int) (getHeaderHeight() + dy / 2));
                    headerText.setText(getHeaderHeight() > refreshHeight ? "松开刷新" : "下拉刷新");
                    setSelection(0);
                    pulled = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        headerText.setText("正在刷新...");
                        listener.onRefresh(id);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (pulled) {
                    pulled = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface IXListViewListener {

        void onRefresh(int id);

        void onLoadMore(int id);
    }
}
