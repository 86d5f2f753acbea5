/*
 * Gson target whose only payload is orderInfo; getResult returns null when the reply carries no
 * result object.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * alipay/getPayData: the signed order string handed to the Alipay screen.
 */
public class ZFBPAY {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}
