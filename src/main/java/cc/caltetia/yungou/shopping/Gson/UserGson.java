/*
 * Gson target for a login or register reply: code and msg are strings with getters, and result
 * carries the user's id, mobile, nickname, image link, pay-password flag, question, class type,
 * role and agency area.
 */
package cc.caltetia.yungou.shopping.Gson;

/**
 * user/loginCheck and user/registerCheck: the user that LoginUtils stores. hasPayPassword is
 * "01-1" or "01-0".
 */
public class UserGson {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    /**
     * Every field is a String, so flags such as hasPayPassword are compared as text, and any field
     * absent from the JSON stays null; result itself is null when the reply has no result object.
     */
    public static class ResultBean {
        private String uid;
        private String mobile;
        private String nickname;
        private String headimgurl;
        private String hasPayPassword;
        private String question;
        private String classtype;
        private String role;
        private String agencyarea;

        public String getUid() {
            return uid;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getHasPayPassword() {
            return hasPayPassword;
        }

        public String getQuestion() {
            return question;
        }

        public String getClasstype() {
            return classtype;
        }

        public String getRole() {
            return role;
        }

        public String getAgencyarea() {
            return agencyarea;
        }
    }
}
