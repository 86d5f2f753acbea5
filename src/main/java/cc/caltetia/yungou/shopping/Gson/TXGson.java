/*
 * Gson fills this bean from the withdrawal configuration reply. A screen reads the fee, the
 * balance, the stored bank details and the two channel switches from result.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * account/applyWithdrawalConfig: the withdrawal fee percentage, the balance, the stored bank
 * details, a message ("" for none) and whether WeChat or bank withdrawal is open ("01-0" = not).
 */
public class TXGson {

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
         * The percentage arrives as a String, so parse it before computing a fee.
         */
        private String commissionPercentage;
        /**
         * A double, so format it with two decimals for display.
         */
        private double accountbalance;
        private String name;
        /**
         * The bank details are kept as text as sent, so a card number keeps any leading zeros.
         */
        private String bankcard;
        private String openingbank;
        private String message;
        /**
         * Both switches are String flags, not booleans, so compare them with equals.
         */
        private String byWeiXin;
        private String byBank;

        public String getCommissionPercentage() {
            return commissionPercentage;
        }

        public double getAccountbalance() {
            return accountbalance;
        }

        public String getName() {
            return name;
        }

        public String getBankcard() {
            return bankcard;
        }

        public String getOpeningbank() {
            return openingbank;
        }

        public String getMessage() {
            return message;
        }

        public String getByWeiXin() {
            return byWeiXin;
        }

        public String getByBank() {
            return byBank;
        }
    }
}
