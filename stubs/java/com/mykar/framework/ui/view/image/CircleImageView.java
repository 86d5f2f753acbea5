// Stand-in for the mykar framework's circular web image view (outside code that no registry serves).
package com.mykar.framework.ui.view.image;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Web image clipped to the largest circle centred in the view.
 */
public class CircleImageView extends UrlImageView {

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows placeholderResId until the picture at url arrives. */
    public void setImageWithURL(Context context, String url, int placeholderResId) {
        setImageResource(placeholderResId);
        loadUrl(url);
    }

    @Override
    void buildClip(Path path, int width, int height) {
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
    }
}
