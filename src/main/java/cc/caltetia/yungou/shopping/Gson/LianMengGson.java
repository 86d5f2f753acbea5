/*
 * Gson fills this single header bean from the team information response. It holds no page data.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * team/informationByJson: the team header: awards, invite and group counts, and the dividend
 * period (count, also the progress value).
 */
public class LianMengGson {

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

        private String headimgurl;
        /**
         * The three award totals are doubles, so format them for display, as ProfileFragment does
         * with %.2f for the balance.
         */
        private double awardall;
        private double award2all;
        private double award3all;
        /**
         * The counts are ints and stay 0 when their keys are absent.
         */
        private int countinvite;
        private int count;
        private int countgroup;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public double getAwardall() {
            return awardall;
        }

        public double getAward2all() {
            return award2all;
        }

        public double getAward3all() {
            return award3all;
        }

        public int getCountinvite() {
            return countinvite;
        }

        public int getCount() {
            return count;
        }

        public int getCountgroup() {
            return countgroup;
        }
    }
}
