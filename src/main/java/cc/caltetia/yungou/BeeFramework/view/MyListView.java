/*
 * Subclass of XListView that adds only the two standard View constructors; the second is the one
 * used when inflating from layout XML.
 */
package cc.caltetia.yungou.BeeFramework.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mykar.framework.ui.view.listview.XListView;

/**
 * The app's pull-to-refresh, load-more list. Row 0 is the refresh header, so item i of the
 * adapter is at list position i + 1.
 */
public class MyListView extends XListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
