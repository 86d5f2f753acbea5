/*
 * Adds a full-window FrameLayout to the activity's decor view, places the given ImageView in it at
 * the start position, runs a combined scale, move and fade, and removes the layer when the
 * animation ends. Each call adds its own layer, so several flights can run at once.
 */
package cc.caltetia.yungou.shopping.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The "add to cart" animation: a copy of the goods image flies from where the goods image is
 * to the cart, shrinking and fading, then disappears.
 */
public class ShopCartAnimation {

    private static final long DURATION = 800;

    /**
     * context must be the Activity showing the list. startLocation is the goods image's position
     * in the window (getLocationInWindow). direction "down" flies to the cart tab in the bottom
     * bar (the second of four tabs); any other value flies to the top of the window.
     */
    public static void showAnimation(Context context, int[] startLocation, String direction, ImageView view) {
        // The cast needs an Activity; the decor view is the window's root, so a layer added there
        // draws over every other view.
        final ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();

        // A full-window layer on top of everything holds the flying image.
        final FrameLayout layer = new FrameLayout(context);
        decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = startLocation[0];
        lp.topMargin = startLocation[1];
        // view must have no parent yet, because addView throws IllegalStateException for a view
        // that already has one.
        layer.addView(view, lp);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Offsets are relative to the start point; x aims at 3/8 of the screen width, the middle
        // of the second quarter. For example, width 1080 and start x 500 give 1080 * 3 / 8 - 500 =
        // -95.
        int endX = dm.widthPixels * 3 / 8 - startLocation[0];
        // Going down, y ends at the bottom edge of the screen; otherwise it ends at the top, so
        // endY is negative.
        int endY = ("down".equals(direction) ? dm.heightPixels : 0) - startLocation[1];

        // false lets each child keep its own interpolator, while the set's duration still applies
        // to all three; the scale has no pivot, so it shrinks toward the view's top-left corner.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(new ScaleAnimation(1f, 0.1f, 1f, 0.1f));
        set.addAnimation(new TranslateAnimation(0, endX, 0, endY));
        set.addAnimation(new AlphaAnimation(1f, 0.3f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed after the current draw pass, not during it.
                decor.post(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(layer);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }
}
