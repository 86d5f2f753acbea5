// Stand-in for the mykar framework's model base (outside code that no registry serves).
// callback() reads the reply's code and msg into responStatus; a missing reply or a lost session
// (code 101) goes to the delegate's onMessageResponseFail.
package com.mykar.framework.commonlogic.model;

import com.google.gson.Gson;
import com.mykar.framework.network.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public class BaseSingleModel {

    /** The session is gone: the user has to log in again. */
    public static final int NOT_LOGGED_IN = 101;

    public static class ResponStatus {
        public int code;
        public String msg;
    }

    protected BeeQuery aq = new BeeQuery();
    protected Gson mGson = new Gson();
    public ResponStatus responStatus = new ResponStatus();

    public void callback(String url, JSONObject jo, BaseDelegate delegate) {
        if (jo == null) {
            responStatus.code = AjaxStatus.NETWORK_ERROR;
            responStatus.msg = "网络连接失败";
        } else {
            responStatus.code = jo.optInt("code", AjaxStatus.NETWORK_ERROR);
            responStatus.msg = jo.optString("msg");
        }
        if (delegate != null && (jo == null || responStatus.code == NOT_LOGGED_IN)) {
            delegate.onMessageResponseFail(url, responStatus.msg, responStatus.code);
        }
    }
}
