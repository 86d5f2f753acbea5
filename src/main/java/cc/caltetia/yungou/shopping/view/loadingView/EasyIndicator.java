/*
 * Builds one equal-width TextView per title and keeps the selected index in one field; select
 * recolours the tabs and redraws the underline. Selection comes from tab taps, from the pager's
 * page-change callback, and from setTabTitles and setViewPage, which resync with the pager's
 * current page. A tab tap needs setViewPage and setOnTabClickListener to have been called first.
 */
package cc.caltetia.yungou.shopping.view.loadingView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.caltetia.yungou.shopping.Activity.Fragment.FragmentAdapter;

/**
 * Tab strip over a ViewPager. Child i is the tab for page i; the selected tab is drawn red with a
 * line under it. A tab tap turns the pager to that page and tells the tab-click listener; a swipe
 * of the pager moves the selection.
 */
public class EasyIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF757575;
    private static final int COLOR_SELECTED = 0xFFE53935;

    private ViewPager viewPager;
    private onTabClickListener tabClickListener;
    private int selected;
    private Paint linePaint;
    private int lineHeight;

    public EasyIndicator(Context context) {
        this(context, null);
    }

    public EasyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // 2dp rounded to pixels: density 3 gives (int) 6.5 = 6.
        lineHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        linePaint = new Paint();
        linePaint.setColor(COLOR_SELECTED);
    }

    public void setTabTitles(final String[] titles) {
        // Old tabs are removed first, so a second call replaces the titles instead of adding to
        // them.
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    select(position);
                    tabClickListener.onTabClick(titles[position], position);
                }
            });
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Titles come before setViewPage, so there may be no pager yet.
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void setViewPage(ViewPager viewPager, FragmentAdapter adapter) {
        this.viewPager = viewPager;
        viewPager.setAdapter(adapter);
        // A swipe reaches select through onPageSelected; a tab tap calls setCurrentItem, which
        // fires this callback when the page changes, so select may run twice with the same index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    public void setOnTabClickListener(onTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // invalidate leads to dispatchDraw, which moves the underline to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The index can exceed the tab count, for example before titles are set, so the line is
        // drawn only when that tab exists.
        if (selected < getChildCount()) {
            View tab = getChildAt(selected);
            // Drawn after the children, so it sits on top, spanning the tab's left to right edge
            // along the bottom lineHeight pixels.
            canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), linePaint);
        }
    }

    /**
     * Called after the pager has turned and the tab has been recoloured, with the tapped tab's
     * title and index.
     */
    public interface onTabClickListener {

        void onTabClick(String title, int position);
    }
}
