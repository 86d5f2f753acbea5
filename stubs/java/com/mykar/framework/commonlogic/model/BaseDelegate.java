// Stand-in for the mykar framework's model delegate (outside code that no registry serves).
package com.mykar.framework.commonlogic.model;

import org.json.JSONObject;

public interface BaseDelegate {

    /** The reply carried code 0. */
    void onMessageResponseSuccess(String url, JSONObject rootData);

    /** No usable reply came back, or the session is gone (code 101). */
    void onMessageResponseFail(String url, String message, int errorCode);

    /** The reply carried another code; message is the server's msg. */
    void onMessageFail(String url, String message, int errorCode, JSONObject rootData);
}
