/*
 * Gson target for the transfer settings; giveable is a double, so an absent amount reads as 0.0,
 * and mobile stays null when the reply has none.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * account/transferAccountsConfig: the points that can be given, and a mobile to pre-fill as
 * the recipient.
 */
public class ZSGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private double giveable;
        private String mobile;

        public double getGiveable() {
            return giveable;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
