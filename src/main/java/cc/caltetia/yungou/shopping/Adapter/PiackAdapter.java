/*
 * Reuses HomeOneAdapter's list binding and only swaps in the item_piack row layout, with tv_number
 * as the text view that shows each number.
 */
package cc.caltetia.yungou.shopping.Adapter;

import android.content.Context;

import cc.caltetia.yungou.R;

import java.util.ArrayList;

/**
 * The grid of an order's chosen numbers.
 */
public class PiackAdapter extends HomeOneAdapter {

    public PiackAdapter(Context context, ArrayList<String> list) {
        super(context, list, R.layout.item_piack, R.id.tv_number);
    }
}
