/*
 * Gson target for the membership upgrade options; upgradeTypeList keeps the JSON array order, so
 * index i is the i-th tier.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * alliance/joinConfig and alliance/forOtherJoinConfig: the five membership tiers in order, each
 * with its price, whether it can be chosen ("01-0" = not) and its class type key.
 */
public class UpConfig {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<UpgradeTypeListBean> upgradeTypeList;

        public List<UpgradeTypeListBean> getUpgradeTypeList() {
            return upgradeTypeList;
        }

        public static class UpgradeTypeListBean {

            private String key;
            /**
             * price is a double, so a missing price reads as 0.0, while key and abled are strings
             * and stay null when absent.
             */
            private double price;
            private String abled;

            public String getKey() {
                return key;
            }

            public double getPrice() {
                return price;
            }

            public String getAbled() {
                return abled;
            }
        }
    }
}
