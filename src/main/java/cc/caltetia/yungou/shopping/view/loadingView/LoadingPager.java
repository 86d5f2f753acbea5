/*
 * Wraps layout content and adds its own white state layer with a spinner, a retry text and an
 * empty text; showPager picks which of these, or the content, is visible and remembers the state.
 * Tapping the retry text moves to loading before the retry listener runs.
 */
package cc.caltetia.yungou.shopping.view.loadingView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page-state cover. showPager: 1 start (blank), 2 loading, 3 failed (tap to retry), 4 no data,
 * 5 data. The content is the pager's own children from the layout: they show in state 5 only.
 * The state views sit in one layer, always the pager's last child: its child 0 is the spinner,
 * child 1 the retry text (state 3) and child 2 the no-data text.
 * A pager with no children of its own lies beside the list, so it goes GONE in state 5.
 */
public class LoadingPager extends FrameLayout {

    private FrameLayout stateLayer;
    private View loadingView;
    private View failedView;
    private View emptyView;
    private OnNetworkRetryListener networkRetryListener;
    /**
     * Starts at 1, so both the constructor and onFinishInflate show the blank white cover until
     * showPager is called.
     */
    private int state = 1;

    public LoadingPager(Context context) {
        this(context, null);
    }

    public LoadingPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateLayer = new FrameLayout(context);
        stateLayer.setBackgroundColor(Color.WHITE);
        // Keeps taps on a covering state from reaching the content below.
        stateLayer.setClickable(true);

        loadingView = new ProgressBar(context);
        stateLayer.addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView failed = new TextView(context);
        failed.setText("加载失败，点击重试");
        failed.setTextColor(Color.GRAY);
        failed.setGravity(Gravity.CENTER);
        failed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes to loading before the listener runs, so a state the listener
                // sets synchronously is not overwritten.
                showPager(2);
                networkRetryListener.networkRetry();
            }
        });
        failedView = failed;
        stateLayer.addView(failedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView empty = new TextView(context);
        empty.setText("暂无数据");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        emptyView = empty;
        stateLayer.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(stateLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showPager(state);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's children were added after the state layer; put the layer back on top.
        stateLayer.bringToFront();
        // Reapplied because children inflated from the layout were added visible and must stay
        // hidden until state 5.
        showPager(state);
    }

    public void showPager(int state) {
        this.state = state;
        loadingView.setVisibility(state == 2 ? VISIBLE : GONE);
        failedView.setVisibility(state == 3 ? VISIBLE : GONE);
        emptyView.setVisibility(state == 4 ? VISIBLE : GONE);
        // In state 1 the layer shows with all three views gone, which leaves a plain white cover.
        stateLayer.setVisibility(state == 5 ? GONE : VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateLayer) {
                // INVISIBLE rather than GONE keeps the content's size, so the pager's layout does
                // not change while it is covered.
                child.setVisibility(state == 5 ? VISIBLE : INVISIBLE);
            }
        }
        // GONE only in state 5 when the state layer is the sole child; every other case keeps the
        // pager visible.
        setVisibility(state == 5 && getChildCount() == 1 ? GONE : VISIBLE);
    }

    public void setNetworkRetryListenner(OnNetworkRetryListener networkRetryListener) {
        this.networkRetryListener = networkRetryListener;
    }
}
