/*
 * Gson target for a member search: result.list holds one ListBean per matching member, with names,
 * registration time, role name, class type name, invite count and level, all as text except the
 * count.
 */
package cc.caltetia.yungou.shopping.Gson;

import java.util.List;

/**
 * team/searchByKeyword: the team members matching a keyword.
 */
public class UnionssGson {

    private int code;
    private String msg;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * name, nickname, regtime and roleuidname stay null when the JSON omits them, since
             * Gson leaves absent fields untouched.
             */
            private String name;
            private String nickname;
            private String regtime;
            private String roleuidname;
            /** Empty when the member has no class type. */
            private String classtypename;
            /**
             * A primitive int, so an absent value reads as 0, never null.
             */
            private int countinvite;
            /** The member's relation level to the user, shown as text. */
            private String level;

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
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

            public String getLevel() {
                return level;
            }
        }
    }
}
