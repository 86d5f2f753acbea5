/*
 * Gson fills these classes from the conversion search response by matching field names to JSON
 * keys.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * conversion/searchByJson: the user's points conversions, each with its amount and its place
 * in the queue.
 */
public class AddintegralGson {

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
         * Unlike the paged beans, this one has no totalPage, so the number of pages can't be read
         * from it.
         */
        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public static class PageDataBean {

            /**
             * Kept as the server's text and never parsed into a date.
             */
            private String createtime;
            private double money;
            /**
             * Gson leaves int fields at 0 when the key is missing.
             */
            private int waitnumber;

            public String getCreatetime() {
                return createtime;
            }

            public double getMoney() {
                return money;
            }

            public int getWaitnumber() {
                return waitnumber;
            }
        }
    }
}
