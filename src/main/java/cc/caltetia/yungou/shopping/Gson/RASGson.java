/*
 * Gson fills this bean from the public key response. It exposes code and msg so the caller can
 * check the reply before using the key.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * common/getRSAKey: the public key that encrypts passwords, modulus in hex.
 */
public class RASGson {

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
         * Gson matches the field name pExponent exactly, while its getter is getPExponent, so
         * renaming the field breaks the mapping.
         */
        private String pExponent;
        /**
         * Hex text, so parse it with radix 16 before using it as a number.
         */
        private String modulus;

        public String getPExponent() {
            return pExponent;
        }

        public String getModulus() {
            return modulus;
        }
    }
}
