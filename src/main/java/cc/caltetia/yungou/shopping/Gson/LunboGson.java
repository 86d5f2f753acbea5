/*
 * Gson fills these classes from the banner response, one ListBean per banner, each with its title,
 * image url and target url.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * announcement/getByJson: the home banners. contenturl is "" for a banner that opens nothing.
 */
public class LunboGson {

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
         * Null when the key is missing, so check it before building banner pages.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            private String smimgurl;
            private String contenturl;

            public String getTitle() {
                return title;
            }

            public String getSmimgurl() {
                return smimgurl;
            }

            /**
             * Null when the key is absent, which is not the same as the empty string, so check for
             * both before opening it.
             */
            public String getContenturl() {
                return contenturl;
            }
        }
    }
}
