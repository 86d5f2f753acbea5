/*
 * Adds no behaviour of its own: both constructors only pass through, so it behaves exactly like a
 * ScrollView in layouts and in code.
 */
package cc.caltetia.yungou.shopping.view.loadingView.guding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Plain ScrollView; the home page only keeps a field of this type.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
