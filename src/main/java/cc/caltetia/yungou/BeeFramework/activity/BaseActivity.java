/*
 * Base for screens that handles request replies through the three BaseDelegate callbacks. Each
 * callback first dismisses the waiting spinner. After that, success does nothing more, a response
 * failure passes its code to relogin, and a message failure toasts its message. Subclasses that
 * override a callback call super first, so the spinner closes and the shared handling still runs.
 */
package cc.caltetia.yungou.BeeFramework.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cc.caltetia.yungou.BeeFramework.view.ToastView;
import cc.caltetia.yungou.shopping.ErrorCodeConst;
import cc.caltetia.yungou.shopping.Utils.LoginUtils;

import com.mykar.framework.commonlogic.model.BaseDelegate;

import org.json.JSONObject;

/**
 * Base of every screen: it receives the replies of the requests it starts (BaseDelegate), shows
 * toasts and the waiting spinner, and sends a user whose session is gone to the login screen.
 */
public class BaseActivity extends FragmentActivity implements BaseDelegate {

    /**
     * The login screen is started by class name through setClassName, so this class never refers
     * to the login activity's type.
     */
    static final String LOGIN_ACTIVITY = "cc.caltetia.yungou.shopping.Activity.LoginActivity";

    protected ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showToast(String text) {
        ToastView.getInstance().show(this, text);
    }

    /**
     * An open dialog is reused and only its message changes; touches outside the dialog do not
     * close it.
     */
    public void showProgress(String message) {
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setMessage(message);
        pd.show();
    }

    public void dimessProgress() {
        if (pd != null) {
            pd.dismiss();
            // Cleared so that the next showProgress builds a new dialog for this activity.
            pd = null;
        }
    }

    public void closeKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Code 101: the session is gone, so the stored user is dropped and the login screen opens. */
    public void relogin(int code) {
        relogin(this, code);
    }

    /**
     * Static so that fragments can call it with their host activity; any code other than NOLOGIN
     * is ignored.
     */
    public static void relogin(Context context, int code) {
        if (code == ErrorCodeConst.NOLOGIN) {
            LoginUtils.exitLogin();
            context.startActivity(new Intent().setClassName(context, LOGIN_ACTIVITY));
        }
    }

    @Override
    public void onMessageResponseSuccess(String url, JSONObject rootData) {
        dimessProgress();
    }

    @Override
    public void onMessageResponseFail(String url, String message, int errorCode) {
        dimessProgress();
        relogin(errorCode);
    }

    @Override
    public void onMessageFail(String url, String message, int errorCode, JSONObject rootData) {
        dimessProgress();
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so no dialog is left attached to a destroyed
        // activity.
        dimessProgress();
        super.onDestroy();
    }
}
