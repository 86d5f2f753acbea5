/*
 * Builds the whole bar in code, with no layout inflation. The constructor adds three TextViews in
 * a fixed order so their child indexes stay stable for callers that reach them by index. Taps on
 * the side actions are forwarded to whichever NavigationBarListener is stored when the tap
 * happens, so the listener can be set at any time after construction. Layout attributes are read
 * once, at the end of the two-argument constructor, after the views they fill exist.
 */
package cc.caltetia.yungou.shopping.view.loadingView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.caltetia.yungou.R;

/**
 * Title bar. Child 0 is the left "back" action, child 1 the centred title and child 2 the right
 * action; a tap on child 0 calls navigationLeft() and a tap on child 2 navigationRight().
 * The layout may give the title (naviTitle) and the right action's word (rightText).
 */
public class NavigationBar extends RelativeLayout {

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    /**
     * Read at tap time rather than captured, so a listener set or replaced later takes effect on
     * the next tap.
     */
    private NavigationBarListener navigationBarListener;

    public NavigationBar(Context context) {
        // A bar built in code has no attribute set, so its title comes from setNaviTitle instead.
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are dp converted to pixels: at density 2.0 the padding is 24 px and the minimum
        // height 96 px.
        int padding = dp(12);
        setMinimumHeight(dp(48));
        setBackgroundColor(0xFFE53935);

        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setTextColor(Color.WHITE);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setGravity(Gravity.CENTER);
        // Matching the bar's own 48 dp minimum gives the back action a tap target at least as tall
        // as the bar.
        leftView.setMinHeight(dp(48));
        leftView.setPadding(padding, 0, padding, 0);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Some screens show the bar without a listener; their taps do nothing.
                if (navigationBarListener != null) {
                    navigationBarListener.navigationLeft();
                }
            }
        });
        // ALIGN_PARENT_LEFT with CENTER_VERTICAL keeps the back action at the left edge and
        // centred however tall the bar grows.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(CENTER_VERTICAL);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Single line keeps a long title from wrapping. CENTER_IN_PARENT centres it in the whole
        // bar, whatever the widths of the side actions.
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setTextColor(Color.WHITE);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.CENTER);
        rightView.setMinHeight(dp(48));
        // The minimum width keeps a 48 dp tap target even when rightText is empty.
        rightView.setMinWidth(dp(48));
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigationBarListener != null) {
                    navigationBarListener.navigationRight();
                }
            }
        });
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);

        // This must come after the views are created because it calls setText on them. After
        // recycle the TypedArray must not be touched again.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        // An absent attribute gives null, which TextView shows as empty text.
        titleView.setText(a.getString(R.styleable.NavigationBar_naviTitle));
        rightView.setText(a.getString(R.styleable.NavigationBar_rightText));
        a.recycle();
    }

    public void setNavigationBarListener(NavigationBarListener navigationBarListener) {
        this.navigationBarListener = navigationBarListener;
    }

    public void setNaviTitle(String title) {
        titleView.setText(title);
    }

    /**
     * GONE rather than INVISIBLE, so the right action takes no space and cannot be tapped.
     */
    public void setRightGone() {
        rightView.setVisibility(GONE);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 12 dp at density 2.625 is 31.5,
     * which becomes 32.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Both callbacks come from click handlers, so they run on the UI thread.
     */
    public interface NavigationBarListener {

        void navigationLeft();

        void navigationRight();
    }
}
