/*
 * Gson target for the pay check; orderid and needPay are both text and stay null when the reply
 * leaves them out.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * buy/buyToPayCheck: the order, and needPay "01-1" when it still has to be paid by Alipay.
 */
public class ZFBGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String orderid;
        private String needPay;

        public String getOrderid() {
            return orderid;
        }

        public String getNeedPay() {
            return needPay;
        }
    }
}
