/*
 * Binds each string of the list to one inflated row, reusing the recycled row when the ListView
 * passes one. Subclasses supply their own row layout and text view id through the protected
 * constructor.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.caltetia.yungou.R;

import java.util.ArrayList;

/**
 * A plain list of texts, one per row.
 */
public class HomeOneAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> list;
    private final int layout;
    private final int textId;

    public HomeOneAdapter(Context context, ArrayList<String> list) {
        // The default row is item_home_one, with its text in tv_name.
        this(context, list, R.layout.item_home_one, R.id.tv_name);
    }

    /** The same list, each text shown in textId of its own row layout. */
    protected HomeOneAdapter(Context context, ArrayList<String> list, int layout, int textId) {
        this.mContext = context;
        this.list = list;
        this.layout = layout;
        this.textId = textId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(textId)).setText(list.get(position));
        return convertView;
    }
}
