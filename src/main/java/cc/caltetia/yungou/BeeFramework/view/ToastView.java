/*
 * Lazily created singleton that keeps the last Toast, so show() can cancel it before making the
 * next one.
 */
package cc.caltetia.yungou.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one on screen.
 */
public class ToastView {

    private static ToastView instance;
    private Toast toast;

    public static ToastView getInstance() {
        if (instance == null) {
            instance = new ToastView();
        }
        return instance;
    }

    public void show(Context context, String text) {
        cancel();
        // Built on the application context, so the held Toast keeps no activity alive after it
        // closes.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
