// Backend stand-in (stubs/server): accounts, login sessions and the user's money (user/*, account/*).
package stubserver;

import com.google.gson.JsonObject;

class AccountApi {

    static void register(StandInServer server) {
        State state = server.state;
        // The app sends the mobile under "email" and the password RSA-encrypted.
        server.on("user/loginCheck", call -> {
            State.User user = state.userByMobile(call.text("email"));
            if (user == null || !user.password.equals(server.decryptPassword(call.text("password")))) {
                throw ApiError.refuse("手机号或密码错误");
            }
            call.login(user.uid);
            return userInfo(user);
        });
        server.on("user/logout", call -> {
            call.logout();
            return null;
        });
        server.on("account/accountInformationByJson", call -> {
            State.User user = state.users.get(call.uid());
            JsonObject result = new JsonObject();
            result.addProperty("accountbalance", user.accountbalance);
            result.addProperty("balance", user.accountbalance);
            result.addProperty("ygintegral", user.ygintegral);
            result.addProperty("unlimitedintegral", user.unlimitedintegral);
            result.addProperty("consumptionintegral", user.consumptionintegral);
            result.addProperty("valueadded", user.valueadded);
            result.addProperty("isAlliance", user.isAlliance);
            return result;
        });

        // Registration: the mobile must be free; its SMS code, then the new user (TelGson, user/registerCheck).
        server.on("user/uniqueVerify/noUser", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("valid", String.valueOf(byAccount(state, call.text("mobile")) == null));
            return result;
        });
        server.on("validateCode/sendValidateCode/regist", call -> {
            String mobile = call.text("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw ApiError.refuse("手机号格式不正确");
            }
            if (state.userByMobile(mobile) != null) {
                throw ApiError.refuse("该手机号已注册");
            }
            state.sendCode("regist", mobile);
            return null;
        });
        // The referrer's nickname, by mobile (LmnmeGson).
        server.on("account/getNickname", call -> {
            State.User user = state.userByMobile(call.text("mobile"));
            if (user == null) {
                throw ApiError.refuse("无此用户");
            }
            JsonObject result = new JsonObject();
            result.addProperty("nickname", user.nickname);
            return result;
        });
        // The app sends this password as typed; only user/loginCheck gets it encrypted.
        server.on("user/registerCheck", call -> {
            String mobile = call.text("mobile");
            if (state.userByMobile(mobile) != null) {
                throw ApiError.refuse("该手机号已注册");
            }
            String referrer = "";
            if (!call.text("referrer").isEmpty()) {
                State.User by = state.userByMobile(call.text("referrer"));
                if (by == null) {
                    for (State.User u : state.users.values()) {
                        if (by == null && u.nickname.equals(call.text("referrer"))) {
                            by = u;
                        }
                    }
                }
                if (by == null) {
                    throw ApiError.refuse("推荐人不存在");
                }
                referrer = by.uid;
            }
            if (call.text("password").isEmpty() || call.text("nickname").isEmpty()) {
                throw ApiError.refuse("请填写昵称和密码");
            }
            state.checkCode("regist", mobile, call.text("validateCode"));
            State.User user = new State.User();
            user.uid = state.newId("u");
            user.mobile = mobile;
            user.nickname = call.text("nickname");
            user.password = call.text("password");
            user.location = call.text("location");
            user.question = call.text("question");
            user.answer = call.text("answer");
            user.referrer = referrer;
            user.regtime = State.now();
            state.users.put(user.uid, user);
            return userInfo(user);
        });

        // Login password reset by a code sent to the mobile (or the e-mail address) the user types.
        server.on("validateCode/sendValidateCode/resetPassword", call -> {
            if (byAccount(state, call.text("mobile")) == null) {
                throw ApiError.refuse("该用户不存在");
            }
            state.sendCode("resetPassword", call.text("mobile"));
            return null;
        });
        server.on("user/resetPasswordByMobileCheck", call -> {
            State.User user = byAccount(state, call.text("mobile"));
            if (user == null) {
                throw ApiError.refuse("该用户不存在");
            }
            if (call.text("password").isEmpty()) {
                throw ApiError.refuse("请输入密码");
            }
            state.checkCode("resetPassword", call.text("mobile"), call.text("validateCode"));
            user.password = call.text("password");
            return null;
        });

        // Pay password: change it with the old one, or set it anew with the security answer and a code.
        server.on("validateCode/sendValidateCode/resetPayPassword", call -> {
            state.sendCode("resetPayPassword", state.users.get(call.uid()).mobile);
            return null;
        });
        server.on("user/setPayPasswordCheck", call -> {
            State.User user = state.users.get(call.uid());
            if (user.payPassword.isEmpty() || !user.payPassword.equals(call.text("paypassword"))) {
                throw ApiError.refuse("原支付密码错误");
            }
            user.payPassword = newPayPassword(call);
            return null;
        });
        server.on("user/resetPayPasswordCheck", call -> {
            State.User user = state.users.get(call.uid());
            if (user.answer.isEmpty() || !user.answer.equals(call.text("answer"))) {
                throw ApiError.refuse("密保答案错误");
            }
            String payPassword = newPayPassword(call);
            state.checkCode("resetPayPassword", user.mobile, call.text("validateCode"));
            user.payPassword = payPassword;
            return null;
        });

        // Real-name data.
        server.on("user/setBasicDataCheck", call -> {
            State.User user = state.users.get(call.uid());
            if (call.text("name").isEmpty() || call.text("identitycode").isEmpty()) {
                throw ApiError.refuse("请填写姓名和身份证号");
            }
            user.realname = call.text("name");
            user.identitycode = call.text("identitycode");
            user.sex = call.text("sex");
            user.bankcard = call.text("bankcard");
            user.openingbank = call.text("openingbank");
            return null;
        });
    }

    /** The user whose mobile or e-mail address this is, or null. */
    static State.User byAccount(State state, String account) {
        for (State.User u : state.users.values()) {
            if (!account.isEmpty() && (u.mobile.equals(account) || u.email.equals(account))) {
                return u;
            }
        }
        return null;
    }

    private static String newPayPassword(Call call) throws ApiError {
        String payPassword = call.text("newPaypassword");
        if (!payPassword.matches("\\d{6}")) {
            throw ApiError.refuse("支付密码须为6位数字");
        }
        return payPassword;
    }

    /** The user as LoginUtils stores it (UserGson). */
    static JsonObject userInfo(State.User user) {
        JsonObject result = new JsonObject();
        result.addProperty("uid", user.uid);
        result.addProperty("mobile", user.mobile);
        result.addProperty("nickname", user.nickname);
        result.addProperty("headimgurl", user.headimgurl);
        result.addProperty("hasPayPassword", user.payPassword.isEmpty() ? "01-0" : "01-1");
        result.addProperty("question", user.question);
        result.addProperty("classtype", user.classtype);
        result.addProperty("role", user.role);
        result.addProperty("agencyarea", user.agencyarea);
        return result;
    }
}
