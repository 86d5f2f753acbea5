/*
 * Rotates a string array on the view's own message queue. setTextList shows the first entry, and
 * startAutoScroll schedules the Runnable after 3 seconds. Each run advances the index, slides the
 * new text in from below and reposts itself, so rotation continues until the callback is removed.
 * setTextList must come before startAutoScroll because the Runnable reads textList.
 */
package cc.caltetia.yungou.shopping.view.loadingView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * One-line notice that shows its texts in turn, each sliding up from below, every 3 seconds.
 */
public class UpDownTextView extends TextView {

    private static final long INTERVAL = 3000;

    private String[] textList;
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Modulo wraps back to the start: with three texts the index runs 1, 2, 0, 1.
            index = (index + 1) % textList.length;
            setText(textList[index]);
            // Y moves from one view height below to 0, so each new text rises into place over 300
            // ms.
            Animation in = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(300);
            startAnimation(in);
            postDelayed(this, INTERVAL);
        }
    };

    public UpDownTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public UpDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setTextList(String[] textList) {
        this.textList = textList;
        // Resetting the index makes the first rotation show the second entry.
        index = 0;
        setText(textList[0]);
    }

    public void startAutoScroll() {
        // Removing first means a repeated call restarts the 3-second wait instead of running two
        // rotations at once.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }
}
