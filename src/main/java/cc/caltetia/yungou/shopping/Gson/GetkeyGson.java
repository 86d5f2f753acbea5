/*
 * Gson fills this bean from the key response. Unlike most beans here, it exposes code and msg so
 * the caller can check the reply before using the key.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * common/getKey: the key that signs every later request.
 */
public class GetkeyGson {

    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null when result carries no key.
         */
        private String key;

        public String getKey() {
            return key;
        }
    }
}
