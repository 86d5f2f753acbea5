/*
 * Gson fills these classes from one page of points goods, one PageDataBean per item, and totalPage
 * tells the caller how many pages exist.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * exchangeGoods/searchByJson: one page of goods bought with points. A PageDataBean travels in
 * the "arrayLists" extra, so it is Serializable.
 */
public class IntegralGson {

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

        private int totalPage;
        private List<PageDataBean> pageData;

        public int getTotalPage() {
            return totalPage;
        }

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        /**
         * Serializable so a whole item can go through an Intent extra. Its fields are Strings and
         * a double, so nothing else is needed, and any new field must be Serializable as well.
         */
        public static class PageDataBean implements Serializable {

            private String egoodsuid;
            private String squareimgurl;
            private String title;
            /**
             * A double, and a missing key leaves 0.
             */
            private double price;

            public String getEgoodsuid() {
                return egoodsuid;
            }

            public String getSquareimgurl() {
                return squareimgurl;
            }

            public String getTitle() {
                return title;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
