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
