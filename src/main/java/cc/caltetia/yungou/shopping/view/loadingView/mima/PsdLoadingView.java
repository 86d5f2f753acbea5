/*
 * Draws the busy arc inside the field's own drawing pass. startLoading and stopLoading flip a flag
 * and request a redraw. While the flag is set, each onDraw paints a 270-degree arc, advances its
 * start angle by 10 degrees and asks for another frame, so the spin lasts exactly as long as the
 * flag. The input type adds the password variation, so typed characters are masked.
 */
package cc.caltetia.yungou.shopping.view.loadingView.mima;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field with a busy state: between startLoading and stopLoading it is disabled and a
 * spinning arc turns at its right end.
 */
public class PsdLoadingView extends EditText {

    private boolean loading;
    /**
     * Start angle in degrees, always below 360. stopLoading does not reset it, so the next spin
     * resumes where the last one stopped.
     */
    private float angle;
    private Paint arcPaint;
    /**
     * Reused on every frame, so onDraw allocates nothing.
     */
    private RectF arcBounds = new RectF();

    public PsdLoadingView(Context context) {
        this(context, null);
    }

    public PsdLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.GRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke, converted to pixels.
        arcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startLoading() {
        loading = true;
        setEnabled(false);
        invalidate();
    }

    public void stopLoading() {
        loading = false;
        setEnabled(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            // The arc is a square a third of the view's height: in a 120 px tall field it is 40 px
            // and its top is at 40 px.
            float size = getHeight() / 3f;
            // The canvas is translated by the scroll, so the arc is placed in scrolled coordinates.
            float right = getScrollX() + getWidth() - getPaddingRight();
            float top = (getHeight() - size) / 2;
            arcBounds.set(right - size, top, right, top + size);
            canvas.drawArc(arcBounds, angle, 270, false, arcPaint);
            angle = (angle + 10) % 360;
            // The next frame is requested only inside this branch, so the first draw after
            // stopLoading ends the loop.
            postInvalidateOnAnimation();
        }
    }
}
