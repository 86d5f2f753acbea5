// Stand-in for the mykar framework's rounded web image view (outside code that no registry serves).
package com.mykar.framework.ui.view.image;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Web image with rounded corners. The image the layout gives it is the placeholder shown until
 * a URL's picture arrives.
 */
public class RoundImageView extends UrlImageView {

    private static final int RADIUS_DP = 6;

    private Drawable placeholder;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = getDrawable();
    }

    public void setImageWithURL(Context context, String url) {
        setImageDrawable(placeholder);
        loadUrl(url);
    }

    @Override
    void buildClip(Path path, int width, int height) {
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
    }
}
