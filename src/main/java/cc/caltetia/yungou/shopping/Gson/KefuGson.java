/*
 * Gson fills this bean from the contact response by field name. Every contact value is kept as a
 * String, so a telephone number keeps its leading zeros and separators.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * common/contactUs: the customer service QQ, public account and telephone.
 */
public class KefuGson {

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

        /**
         * Each of these is null when the server leaves its key out.
         */
        private String qq;
        private String publicno;
        private String telephone;

        public String getQq() {
            return qq;
        }

        public String getPublicno() {
            return publicno;
        }

        public String getTelephone() {
            return telephone;
        }
    }
}
