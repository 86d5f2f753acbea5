/*
 * Shows category names, one per row. The row at selectItem is painted white with red text and
 * every other row grey with dark text. selectItem starts at 0 and changes only through
 * setSelectItem.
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
 * The category list. The selected row has a white background and red text, the others grey.
 */
public class MarketKindsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> list;
    private int selectItem = 0;

    public MarketKindsAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.list = list;
    }

    /** Marks the row at position as selected; redraw the list afterwards. */
    public void setSelectItem(int position) {
        // The position is not checked against the list size; a position that matches no row leaves
        // every row grey.
        this.selectItem = position;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_market_kinds, parent, false);
        }
        TextView tv_kinds = (TextView) convertView.findViewById(R.id.tv_kinds);
        tv_kinds.setText(list.get(position));
        // Both branches set both colours, so a recycled row that was selected does not keep its
        // colours.
        if (position == selectItem) {
            convertView.setBackgroundColor(0xFFFFFFFF);
            // The red comes from a colour resource, while the other colours are written as ARGB
            // ints.
            tv_kinds.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            convertView.setBackgroundColor(0xFFF2F2F2);
            tv_kinds.setTextColor(0xFF333333);
        }
        return convertView;
    }
}
