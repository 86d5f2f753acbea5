/*
 * Gson fills this bean from the address save reply. ResultBean has no fields, so any result
 * payload is dropped.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * deliveryAddress/editCheck: only the code is read ("0" = saved).
 */
public class NewAddGson {

    /**
     * A String, so compare it with equals, not ==.
     */
    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public static class ResultBean {
    }
}
