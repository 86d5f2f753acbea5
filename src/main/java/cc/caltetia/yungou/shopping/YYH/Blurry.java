/*
 * One-shot builder: with creates it, the setters return this for chaining, and onto renders the
 * group into a smaller bitmap, box-blurs it and adds it as a full-size ImageView child of the
 * group. The ImageView is tagged so that delete can find and remove it later.
 */
package cc.caltetia.yungou.shopping.YYH;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lays a blurred copy of what a ViewGroup draws over that group:
 * Blurry.with(context).radius(15).sampling(2).animate(300).onto(group), and Blurry.delete(group)
 * to take it off again.
 */
public class Blurry {

    private static final String TAG = "Blurry";

    private Context context;
    private int radius = 10;
    private int sampling = 1;
    /**
     * 0 means no fade, and onto shows the view at once.
     */
    private int duration;

    private Blurry(Context context) {
        this.context = context;
    }

    public static Blurry with(Context context) {
        return new Blurry(context);
    }

    /** Box blur radius in pixels of the downsampled copy. */
    public Blurry radius(int radius) {
        this.radius = radius;
        return this;
    }

    /** The copy is drawn at 1/sampling of the group's size. */
    public Blurry sampling(int sampling) {
        this.sampling = sampling;
        return this;
    }

    /** Fade-in time of the blurred view in ms. */
    public Blurry animate(int duration) {
        this.duration = duration;
        return this;
    }

    public void onto(ViewGroup group) {
        // Both sizes are divided by sampling, so the group must already be laid out; for example,
        // a 1080x600 group with sampling 2 gives a 540x300 bitmap.
        int width = group.getWidth() / sampling;
        int height = group.getHeight() / sampling;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by the same factor makes the whole group fit into the smaller bitmap.
        canvas.scale(1f / sampling, 1f / sampling);
        group.draw(canvas);
        blur(bitmap, radius);

        ImageView view = new ImageView(context);
        view.setTag(TAG);
        // FIT_XY stretches the small bitmap back over the group's full size, which softens it
        // further.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
        // Added last, so it draws above the group's other children.
        group.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (duration > 0) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration).start();
        }
    }

    /** Removes the blurred view that onto put on the group. */
    public static void delete(ViewGroup group) {
        // findViewWithTag returns only the first match, so if onto ran twice, one call removes
        // only one of the layers.
        group.removeView(group.findViewWithTag(TAG));
    }

    /** Box blur: a horizontal then a vertical pass, each averaging 2 * r + 1 pixels. */
    private static void blur(Bitmap bitmap, int r) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A second buffer keeps each pass from reading pixels it has already written.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxPass(pixels, temp, w, h, r, 1, w);
        // The second pass swaps roles: lines are columns of length h, neighbours are w apart and
        // columns start 1 apart, which blurs vertically and writes the result back into pixels.
        boxPass(temp, pixels, h, w, r, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Blurs lines of length len, count lines in all. step is the distance between neighbours on a
     * line and lineStep the distance between the starts of two lines. Edges are clamped.
     */
    private static void boxPass(int[] in, int[] out, int len, int count, int r, int step, int lineStep) {
        int size = 2 * r + 1;
        for (int line = 0; line < count; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, green = 0, blue = 0;
            // Seeds the window sum for position 0 with pixels -r..r; clamping at the left edge
            // means pixel 0 is counted r + 1 times.
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, len) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Each channel is its window sum divided by 2r + 1: with r = 1 and red values 30,
                // 60, 90, the middle pixel gets 180 / 3 = 60.
                out[start + i * step] = ((a / size) << 24) | ((red / size) << 16) | ((green / size) << 8) | (blue / size);
                // Slide the window one pixel: add the one entering, drop the one leaving.
                int add = in[start + clamp(i + r + 1, len) * step];
                int sub = in[start + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                blue += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
