/*
 * Gson fills this bean from the top-up order reply. The caller reads orderid and chooses a payment
 * path by comparing paymenttype with the codes above.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * recharge/placeRechargeOrderCheck: the new top-up order and its payment type ("04-1" WeChat,
 * "04-2" Alipay).
 */
public class PAYxdGson {

    /**
     * Filled by Gson, but no getter exposes code or msg.
     */
    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String orderid;
        /**
         * A String, so compare it with equals.
         */
        private String paymenttype;

        public String getOrderid() {
            return orderid;
        }

        public String getPaymenttype() {
            return paymenttype;
        }
    }
}
