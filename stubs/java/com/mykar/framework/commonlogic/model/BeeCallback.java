// Stand-in for the mykar framework's request callback (outside code that no registry serves).
// It holds one request (relative path, form fields, reply type, method) and receives its reply.
package com.mykar.framework.commonlogic.model;

import com.mykar.framework.network.androidquery.callback.AjaxStatus;

import java.util.HashMap;

public class BeeCallback<T> {

    String url;
    Class<T> type;
    HashMap<String, Object> params = new HashMap<String, Object>();
    int method;

    public BeeCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public BeeCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    public BeeCallback<T> params(HashMap<String, Object> params) {
        this.params = params;
        return this;
    }

    /** 1 is POST, as the callers pass it; anything else is sent as GET. */
    public BeeCallback<T> method(int method) {
        this.method = method;
        return this;
    }

    /** Called on the main thread with the parsed reply, or null when none could be had. */
    public void callback(String url, T object, AjaxStatus status) {
    }
}
