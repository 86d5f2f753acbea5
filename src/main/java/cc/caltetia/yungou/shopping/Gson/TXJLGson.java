/*
 * Gson target for one page of a withdrawal list: beside code and msg, result gives totalPage,
 * which says how many pages exist, and pageData, which holds each request's time, amount and
 * state.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * account/searchApplyWithdrawalByJson: one page of withdrawal requests. state is "17-1",
 * "17-n" or "17-y".
 */
public class TXJLGson {

    /**
     * Gson fills these private fields by matching JSON names; code and msg have no getters, so
     * they are not read through this class.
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

        public static class PageDataBean {

            private String applytime;
            private double applymoney;
            private String state;

            public String getApplytime() {
                return applytime;
            }

            public double getApplymoney() {
                return applymoney;
            }

            public String getState() {
                return state;
            }
        }
    }
}
