// Backend stand-in (stubs/server): the alliance tiers (alliance/*, their SMS codes) and the team
// (team/*): the users who named a member as referrer when they registered.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AllianceApi {

    /** Team members listed on one page of team/searchTeamByJson. */
    static final int TEAM_PAGE = 10;

    static void register(StandInServer server) {
        State state = server.state;

        // Tiers come from seed.json "tiers", lowest first; a user may take a tier that is
        // available and above the one the user holds.
        server.on("alliance/joinConfig", call -> joinConfig(state, state.users.get(call.uid())));
        server.on("alliance/forOtherJoinConfig", call -> {
            call.uid();
            return joinConfig(state, other(state, call.text("mobile")));
        });

        server.on("validateCode/sendValidateCode/allianceJoin", call -> {
            state.sendCode("allianceJoin", state.users.get(call.uid()).mobile);
            return null;
        });
        // The code goes to the other user, who agrees to the tier by passing it on.
        server.on("validateCode/sendValidateCode/allianceJoinForOther", call -> {
            call.uid();
            state.sendCode("allianceJoinForOther", other(state, call.text("mobile")).mobile);
            return null;
        });

        server.on("alliance/joinCheck", call -> {
            State.User user = state.users.get(call.uid());
            JsonObject tier = joinableTier(state, user, call.text("classtype"));
            payable(user, tier);
            state.checkCode("allianceJoin", user.mobile, call.text("validateCode"));
            join(state, user, user, tier);
            return null;
        });
        // The logged-in user pays; the user with the mobile joins.
        server.on("alliance/forOtherJoinCheck", call -> {
            State.User payer = state.users.get(call.uid());
            State.User user = other(state, call.text("mobile"));
            JsonObject tier = joinableTier(state, user, call.text("classtype"));
            payable(payer, tier);
            state.checkCode("allianceJoinForOther", user.mobile, call.text("validateCode"));
            join(state, payer, user, tier);
            return null;
        });

        server.on("team/informationByJson", call -> {
            State.User user = state.users.get(call.uid());
            JsonObject result = new JsonObject();
            result.addProperty("headimgurl", user.headimgurl);
            // Rewards are the user's bill log lines of the reward types.
            result.addProperty("awardall", earned(state, user, "10-112"));
            result.addProperty("award2all", earned(state, user, "10-116"));
            result.addProperty("award3all", earned(state, user, MoneyApi.LOG_VALUEADDED));
            result.addProperty("countinvite", invited(state, user).size());
            result.addProperty("countgroup", group(state, user, 1, new ArrayList<>(), new ArrayList<>()).size());
            result.addProperty("count", state.seed.has("dividendPeriod") ? state.seed.get("dividendPeriod").getAsInt() : 1);
            return result;
        });

        server.on("team/searchTeamByJson", call -> {
            List<State.User> members = invited(state, state.users.get(call.uid()));
            int from = Math.max(0, (call.number("pageNum", 1) - 1) * TEAM_PAGE);
            JsonArray page = new JsonArray();
            for (State.User member : members.subList(Math.min(from, members.size()), Math.min(from + TEAM_PAGE, members.size()))) {
                page.add(member(state, member));
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalRecord", members.size());
            result.addProperty("totalPage", (members.size() + TEAM_PAGE - 1) / TEAM_PAGE);
            result.add("pageData", page);
            return result;
        });

        // The whole group, every level below the user, by nickname or mobile.
        server.on("team/searchByKeyword", call -> {
            State.User user = state.users.get(call.uid());
            String keyword = call.text("keyword");
            List<State.User> members = new ArrayList<>();
            List<Integer> levels = new ArrayList<>();
            group(state, user, 1, members, levels);
            JsonArray list = new JsonArray();
            for (int i = 0; i < members.size(); i++) {
                State.User member = members.get(i);
                if (member.nickname.contains(keyword) || member.mobile.contains(keyword)) {
                    JsonObject item = member(state, member);
                    item.addProperty("level", levels.get(i) + "级");
                    list.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });
    }

    private static State.User other(State state, String mobile) throws ApiError {
        State.User user = state.userByMobile(mobile);
        if (user == null) {
            throw ApiError.refuse("无此用户");
        }
        return user;
    }

    private static JsonArray tiers(State state) {
        return state.seed.has("tiers") ? state.seed.getAsJsonArray("tiers") : new JsonArray();
    }

    /** 1 for the lowest tier, 0 for a user who holds none. */
    private static int rank(State state, String key) {
        JsonArray tiers = tiers(state);
        for (int i = 0; i < tiers.size(); i++) {
            if (tiers.get(i).getAsJsonObject().get("key").getAsString().equals(key)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static boolean joinable(State state, State.User user, JsonObject tier) {
        return tier.get("available").getAsBoolean()
                && rank(state, tier.get("key").getAsString()) > rank(state, user.classtype);
    }

    private static JsonObject joinConfig(State state, State.User user) {
        JsonArray list = new JsonArray();
        for (JsonElement element : tiers(state)) {
            JsonObject tier = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("key", tier.get("key").getAsString());
            item.addProperty("price", tier.get("price").getAsDouble());
            item.addProperty("abled", joinable(state, user, tier) ? "01-1" : "01-0");
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("upgradeTypeList", list);
        return result;
    }

    private static JsonObject joinableTier(State state, State.User user, String key) throws ApiError {
        int rank = rank(state, key);
        if (rank == 0) {
            throw ApiError.refuse("请选择升级等级");
        }
        JsonObject tier = tiers(state).get(rank - 1).getAsJsonObject();
        if (!tier.get("available").getAsBoolean()) {
            throw ApiError.refuse("该等级暂未开放");
        }
        if (!joinable(state, user, tier)) {
            throw ApiError.refuse("只能升级到更高的等级");
        }
        return tier;
    }

    private static void payable(State.User payer, JsonObject tier) throws ApiError {
        if (payer.accountbalance < tier.get("price").getAsDouble()) {
            throw ApiError.refuse("账户余额不足");
        }
    }

    private static void join(State state, State.User payer, State.User user, JsonObject tier) {
        double price = tier.get("price").getAsDouble();
        payer.accountbalance -= price;
        user.isAlliance = "01-1";
        user.classtype = tier.get("key").getAsString();
        String title = "联盟升级：" + tier.get("name").getAsString() + (payer == user ? "" : "（" + user.mobile + "）");
        state.log(payer.uid, "10-002", "消费", -price, title);
    }

    /** The users who named this user as referrer, in the order they registered. */
    private static List<State.User> invited(State state, State.User user) {
        List<State.User> members = new ArrayList<>();
        for (State.User u : state.users.values()) {
            if (u.referrer.equals(user.uid)) {
                members.add(u);
            }
        }
        return members;
    }

    /** Every level below the user, each member with its level (1 for those the user invited). */
    private static List<State.User> group(State state, State.User user, int level, List<State.User> members, List<Integer> levels) {
        for (State.User u : invited(state, user)) {
            if (!members.contains(u)) {
                members.add(u);
                levels.add(level);
                group(state, u, level + 1, members, levels);
            }
        }
        return members;
    }

    private static double earned(State state, State.User user, String type) {
        double sum = 0;
        for (State.BillLog line : state.billLogs) {
            if (line.useruid.equals(user.uid) && line.type.equals(type)) {
                sum += line.money;
            }
        }
        return sum;
    }

    /** A team member as the team screens show it; the account name is the mobile. */
    private static JsonObject member(State state, State.User member) {
        JsonObject item = new JsonObject();
        item.addProperty("name", member.mobile);
        item.addProperty("nickname", member.nickname);
        item.addProperty("headimgurl", member.headimgurl);
        item.addProperty("regtime", member.regtime);
        item.addProperty("roleuidname", member.isAlliance.equals("01-1") ? "联盟会员" : "普通会员");
        int rank = rank(state, member.classtype);
        item.addProperty("classtypename", rank == 0 ? "" : tiers(state).get(rank - 1).getAsJsonObject().get("name").getAsString());
        item.addProperty("countinvite", invited(state, member).size());
        return item;
    }
}
