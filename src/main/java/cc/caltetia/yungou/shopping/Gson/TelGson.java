/*
 * Gson target for a uniqueness check, where valid is held as a String rather than a boolean, so it
 * is compared as text.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * user/uniqueVerify/noUser: valid is "true" when no user has the mobile yet.
 */
public class TelGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String valid;

        public String getValid() {
            return valid;
        }
    }
}
