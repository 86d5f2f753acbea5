/*
 * Gson target for a reply whose code arrives as a string, so it is compared as text; result is
 * null when the JSON has no result object, and count reads 0 when absent.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * The plain reply: its code, and for shoppingCart/countGoodsInCart the number of goods in the cart.
 */
public class TYGson {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
