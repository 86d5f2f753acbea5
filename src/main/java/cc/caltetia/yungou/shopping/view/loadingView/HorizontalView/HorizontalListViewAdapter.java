package cc.caltetia.yungou.shopping.view.loadingView.HorizontalView;

import android.widget.BaseAdapter;

/**
 * Adapter type for a horizontal list. Union_Activity only declares a field of this type and
 * never builds one, so it adds nothing to BaseAdapter.
 */
public abstract class HorizontalListViewAdapter extends BaseAdapter {
}
