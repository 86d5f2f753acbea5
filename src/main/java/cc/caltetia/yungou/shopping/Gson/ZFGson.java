/*
 * Gson shape with code, msg and an empty result type, and no getters at all.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * Declared as a field of the pay screen and never read.
 */
public class ZFGson {

    private int code;
    private String msg;
    private ResultBean result;

    public static class ResultBean {
    }
}
