// Stand-in for androidquery's AjaxStatus as bundled in the mykar framework (outside code that no registry serves).
package com.mykar.framework.network.androidquery.callback;

public class AjaxStatus {

    /** The reply could not be had: no connection, or an unreadable answer. */
    public static final int NETWORK_ERROR = -101;

    private final int code;
    private final String message;

    public AjaxStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
