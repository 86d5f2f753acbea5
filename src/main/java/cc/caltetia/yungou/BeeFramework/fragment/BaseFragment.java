/*
 * Fragment version of BaseActivity's reply handling: each callback dismisses the spinner, then
 * relogins on a response failure or toasts on a message failure. Every use of the host activity is
 * skipped when getActivity() is null, as it is before attach and after detach.
 */
package cc.caltetia.yungou.BeeFramework.fragment;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import cc.caltetia.yungou.BeeFramework.activity.BaseActivity;
import cc.caltetia.yungou.BeeFramework.view.ToastView;

import com.mykar.framework.commonlogic.model.BaseDelegate;

import org.json.JSONObject;

/**
 * Base of every page fragment: the same reply handling, toasts, spinner and relogin as
 * BaseActivity, on the activity the fragment is attached to.
 */
public class BaseFragment extends Fragment implements BaseDelegate {

    protected ProgressDialog pd;

    public void showToast(String text) {
        if (getActivity() != null) {
            ToastView.getInstance().show(getActivity(), text);
        }
    }

    public void showProgress(String message) {
        if (getActivity() == null) {
            // With no host activity there is nothing to build a dialog on, so the call does
            // nothing.
            return;
        }
        if (pd == null) {
            pd = new ProgressDialog(getActivity());
            pd.setCanceledOnTouchOutside(false);
        }
        pd.setMessage(message);
        pd.show();
    }

    public void dimessProgress() {
        // No activity check is needed here, since the dialog already holds the context it was
        // built on.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /** Code 101: the session is gone, so the stored user is dropped and the login screen opens. */
    public void relogin(int code) {
        if (getActivity() != null) {
            // Reuses the activity's static relogin, with the host activity as the context for the
            // login Intent.
            BaseActivity.relogin(getActivity(), code);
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
}
