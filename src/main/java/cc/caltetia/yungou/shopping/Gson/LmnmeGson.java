/*
 * Gson fills this bean from the nickname lookup, and the caller reads result and then the nickname
 * inside it.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * account/getNickname: the nickname of the user with a given mobile.
 */
public class LmnmeGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the key is absent.
         */
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
