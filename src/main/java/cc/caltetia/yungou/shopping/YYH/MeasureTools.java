/*
 * Looks up the platform dimension by name at run time, converted to pixels for this device.
 */
package cc.caltetia.yungou.shopping.YYH;

import android.content.Context;

/**
 * Screen measurements.
 */
public class MeasureTools {

    /** The status bar height in pixels, from the system dimen "status_bar_height"; 0 if none. */
    public static int getStatusnav_barheight_header(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which is what leads to the 0
        // result.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
