/*
 * Gson maps one page of team members onto these classes. totalPage tells the caller how many pages
 * exist, and each PageDataBean holds one member's display fields.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * team/searchTeamByJson: one page of the user's team members.
 */
public class LMLbGson {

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

        public static class PageDataBean {

            private String name;
            private String nickname;
            /**
             * An image url kept as a string, so loading the image is up to the caller.
             */
            private String headimgurl;
            /**
             * Kept as the server's text and never parsed into a date.
             */
            private String regtime;
            private String roleuidname;
            private String classtypename;
            /**
             * An int that stays 0 when the key is missing.
             */
            private int countinvite;

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getRegtime() {
                return regtime;
            }

            public String getRoleuidname() {
                return roleuidname;
            }

            public String getClasstypename() {
                return classtypename;
            }

            public int getCountinvite() {
                return countinvite;
            }
        }
    }
}
