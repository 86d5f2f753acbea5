/*
 * Gson fills this bean from the conversion configuration response. The six multiples are separate
 * String fields because each maps to its own JSON key, so they can't be looped over as a list.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * conversion/getConversionValueaddedConfig: the six multiples shown on the conversion screen,
 * a message ("" for none) and the points that can be converted.
 */
public class ConsumptionGson {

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
         * Kept as strings as sent, so parse them before any arithmetic.
         */
        private String multiple1;
        private String multiple2;
        private String multiple3;
        private String multiple4;
        private String multiple5;
        private String multiple6;
        /**
         * Null when the key is absent, which is not the same as the empty string used for no
         * message.
         */
        private String message;
        /**
         * A double, so the points can carry a fraction. A missing key leaves 0.
         */
        private double consumptionintegral;

        public String getMultiple1() {
            return multiple1;
        }

        public String getMultiple2() {
            return multiple2;
        }

        public String getMultiple3() {
            return multiple3;
        }

        public String getMultiple4() {
            return multiple4;
        }

        public String getMultiple5() {
            return multiple5;
        }

        public String getMultiple6() {
            return multiple6;
        }

        public String getMessage() {
            return message;
        }

        public double getConsumptionintegral() {
            return consumptionintegral;
        }
    }
}
