/*
 * Holds one account response: a message string, a code string and a nested ResultBean with balance
 * and points figures, each reached through a plain getter and setter pair. Nothing here checks,
 * converts or computes values, and every field keeps whatever was last set. Fields that were never
 * set keep Java defaults, so strings read null and numbers read 0 or 0.0. Callers read getCode and
 * getMsg on the outer object and reach the figures through getResult.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;

public class AccGson implements Serializable{

    private String msg;
    private String code;
    /**
     * Stays null until setResult is called, so callers must check getResult before reading any
     * figure from it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class ResultBean {

        /**
         * The amounts are doubles, while cashwithdrawal and valueadded are ints and hold whole
         * numbers only. A missing amount reads as 0.0 or 0, so it cannot be told apart from a real
         * zero.
         */
        private double accountbalance;
        private int cashwithdrawal;
        /**
         * The flag-like fields are kept as raw strings and are never turned into booleans here, so
         * callers compare the text themselves and must allow for null.
         */
        private String hasUserUpgrade;
        private String isAlliance;
        private double balance;
        private int valueadded;
        private double ygintegral;
        private double consumptionintegral;
        private double unlimitedintegral;
        private String hasConversionValueadded;



        public int getValueadded() {
            return valueadded;
        }

        public void setValueadded(int valueadded) {
            this.valueadded = valueadded;
        }

        public double getUnlimitedintegral() {
            return unlimitedintegral;
        }

        public void setUnlimitedintegral(double unlimitedintegral) {
            this.unlimitedintegral = unlimitedintegral;
        }

        public String getHasConversionValueadded() {
            return hasConversionValueadded;
        }

        public void setHasConversionValueadded(String hasConversionValueadded) {
            this.hasConversionValueadded = hasConversionValueadded;
        }

        public double getYgintegral() {
            return ygintegral;
        }

        public void setYgintegral(double ygintegral) {
            this.ygintegral = ygintegral;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public double getAccountbalance() {
            return accountbalance;
        }

        public void setAccountbalance(double accountbalance) {
            this.accountbalance = accountbalance;
        }

        public int getCashwithdrawal() {
            return cashwithdrawal;
        }

        public void setCashwithdrawal(int cashwithdrawal) {
            this.cashwithdrawal = cashwithdrawal;
        }

        public String getHasUserUpgrade() {
            return hasUserUpgrade;
        }

        public void setHasUserUpgrade(String hasUserUpgrade) {
            this.hasUserUpgrade = hasUserUpgrade;
        }

        public String getIsAlliance() {
            return isAlliance;
        }

        public void setIsAlliance(String isAlliance) {
            this.isAlliance = isAlliance;
        }

        public double getConsumptionintegral() {
            return consumptionintegral;
        }

        public void setConsumptionintegral(double consumptionintegral) {
            this.consumptionintegral = consumptionintegral;
        }
    }
}
