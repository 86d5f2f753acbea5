/*
 * Keeps the one Application object in a static field that onCreate fills, so code with no Context
 * can reach it through getInstance(). It also offers a debug dialog that shows the server address.
 */
package cc.caltetia.yungou.BeeFramework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.mykar.framework.commonlogic.model.BeeQuery;

/**
 * The framework's Application: keeps the running instance for getInstance().
 */
public class BeeFrameworkApp extends Application {

    protected static BeeFrameworkApp instance;

    public static BeeFrameworkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance() returns null.
        instance = this;
    }

    /** In the debug environment, shows which server this build talks to. */
    public void showBug(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("DEBUG").setMessage(BeeQuery.getServerAddress()).show();
    }
}
