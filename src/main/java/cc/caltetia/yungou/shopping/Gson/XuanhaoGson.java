/*
 * Gson target for a rejected order: each reNumbers entry pairs one goodsuid with one number
 * string, so the same goodsuid can appear in several entries and any grouping per goods is done by
 * the reader.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * order/placeOrderCheck failure: the picked numbers that are already taken, per goods.
 */
public class XuanhaoGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ReNumbersBean> reNumbers;

        public List<ReNumbersBean> getReNumbers() {
            return reNumbers;
        }

        public static class ReNumbersBean {

            private String goodsuid;
            private String number;

            public String getGoodsuid() {
                return goodsuid;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
