/*
 * Gson fills these classes from one page of exchanges, one PageDataBean per exchange, and
 * totalPage tells the caller how many pages exist.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * exchanged/searchByJson: one page of the user's points-goods exchanges. state is "06-3",
 * "06-4" or "06-f".
 */
public class ExchangeGson {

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
         * Stays 0 when the key is missing.
         */
        private int totalPage;
        private List<PageDataBean> pageData;

        public int getTotalPage() {
            return totalPage;
        }

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        public static class PageDataBean {

            private String uid;
            private String squareimgurl;
            private String title;
            private String createtime;
            private String trackingno;
            /**
             * A double, and a missing key leaves 0.
             */
            private double price;
            /**
             * A String, not an enum, so compare it with equals. A code outside the three passes
             * through unchecked.
             */
            private String state;

            public String getUid() {
                return uid;
            }

            public String getSquareimgurl() {
                return squareimgurl;
            }

            public String getTitle() {
                return title;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getTrackingno() {
                return trackingno;
            }

            public double getPrice() {
                return price;
            }

            public String getState() {
                return state;
            }
        }
    }
}
