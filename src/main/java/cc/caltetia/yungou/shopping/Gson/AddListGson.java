/*
 * Gson maps the address list response onto these nested classes by field name, so each field must
 * keep the exact spelling of its JSON key. Fields missing from the JSON stay null, and numbers
 * stay zero.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * deliveryAddress/getListByJson: the user's delivery addresses. isdefault is "01-1" for the
 * default one. A ListBean travels in the "info" extra, so it is Serializable.
 */
public class AddListGson {

    /**
     * code and msg are filled by Gson but have no getters, so callers read only result.
     */
    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the response has no list key, so callers must check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Serializable so a whole entry can ride in an Intent extra. Every field is a String, so
         * it serializes as it is, and any new field must be Serializable too.
         */
        public static class ListBean implements Serializable {

            private String uid;
            private String fullname;
            private String mobile;
            private String xzqhcode;
            private String xzqhcodename;
            private String addressdetail;
            private String postcode;
            /**
             * A String flag, not a boolean, so compare its text with equals.
             */
            private String isdefault;

            public String getUid() {
                return uid;
            }

            public String getFullname() {
                return fullname;
            }

            public String getMobile() {
                return mobile;
            }

            public String getXzqhcode() {
                return xzqhcode;
            }

            public String getXzqhcodename() {
                return xzqhcodename;
            }

            public String getAddressdetail() {
                return addressdetail;
            }

            public String getPostcode() {
                return postcode;
            }

            public String getIsdefault() {
                return isdefault;
            }
        }
    }
}
