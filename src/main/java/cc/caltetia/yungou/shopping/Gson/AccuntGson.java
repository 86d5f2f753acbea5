/*
 * Holds an account response shaped like AccGson: a message, a code and a nested ResultBean of
 * balance and points figures with plain getters and setters. Its ResultBean differs in types: it
 * stores accountbalance, ygintegral and consumptionintegral as ints and has no balance field.
 * Unset fields keep Java defaults, null for strings and 0 for numbers, and no value is checked or
 * converted.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.io.Serializable;

public class AccuntGson implements Serializable{

    private String msg;
    private String code;
    /**
     * Null until setResult runs, so check getResult before reading any figure.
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
         * These amounts are ints here but doubles in AccGson, so a value such as 12.5 fits
         * AccGson's field while this one holds whole numbers only. Copying from AccGson needs an
         * explicit cast that drops the fraction, so (int) 12.5 gives 12.
         */
        private int accountbalance;
        private int cashwithdrawal;
        private String hasUserUpgrade;
        private String isAlliance;
        private int valueadded;
        private int ygintegral;
        private int consumptionintegral;
        /**
         * unlimitedintegral is the only double among these figures, so it can keep a fractional
         * part that the int fields beside it cannot.
         */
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

        public int getYgintegral() {
            return ygintegral;
        }

        public void setYgintegral(int ygintegral) {
            this.ygintegral = ygintegral;
        }

        public int getAccountbalance() {
            return accountbalance;
        }

        public void setAccountbalance(int accountbalance) {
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

        public int getConsumptionintegral() {
            return consumptionintegral;
        }

        public void setConsumptionintegral(int consumptionintegral) {
            this.consumptionintegral = consumptionintegral;
        }
    }
}
