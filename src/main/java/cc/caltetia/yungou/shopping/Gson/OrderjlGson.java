/*
 * Gson maps the participants of the current round onto these classes, one PageDataBean each.
 * Unlike the paged beans, there is no totalPage.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * goods/nowJoinByJson: the people who have joined the goods' current round.
 */
public class OrderjlGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Null when the key is missing.
         */
        private List<PageDataBean> pageData;

        public List<PageDataBean> getPageData() {
            return pageData;
        }

        /**
         * One participant: who joined, how many shares they took and when.
         */
        public static class PageDataBean {

            private String nickname;
            private String headimgurl;
            /**
             * An int that stays 0 when the key is absent.
             */
            private int countorder;
            /**
             * Kept as the server's text and never parsed into a date.
             */
            private String createtime;

            public String getNickname() {
                return nickname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public int getCountorder() {
                return countorder;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
