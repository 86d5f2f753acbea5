/*
 * Gson fills these classes from one page of the bill log, one PageDataBean per entry, and
 * totalPage tells the caller how many pages exist.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * account/searchBillLogByJson: one page of the account's bill log. goodstitle is "" for an
 * online top-up; money is signed.
 */
public class BalanceGson {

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

            private String typename;
            private String createtime;
            /**
             * Gson maps the JSON number onto this double, and a missing key leaves 0.
             */
            private double money;
            private String goodstitle;

            public String getTypename() {
                return typename;
            }

            public String getCreatetime() {
                return createtime;
            }

            public double getMoney() {
                return money;
            }

            /**
             * Null when the key is absent, which is not the same as the empty string, so check for
             * both.
             */
            public String getGoodstitle() {
                return goodstitle;
            }
        }
    }
}
