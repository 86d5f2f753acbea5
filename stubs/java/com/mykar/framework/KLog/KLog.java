// Stand-in for the mykar framework's logger (outside code that no registry serves): writes to android.util.Log.
package com.mykar.framework.KLog;

import android.util.Log;

public class KLog {

    public static void e(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e("KLog", String.valueOf(message));
    }
}
