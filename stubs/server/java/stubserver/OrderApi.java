// Backend stand-in (stubs/server): a user's orders (buy/searchByJson, order/searchByJson, their
// numbers), won items (goodsDraw/searchWinByJson), confirming receipt of either, and the goods of
// the compensation fund (goods/getCompensatoryByJson).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class OrderApi {

    static void register(StandInServer server) {
        State state = server.state;

        // Direct buys: the orders without numbers.
        server.on("buy/searchByJson", call -> {
            String uid = call.uid();
            List<State.Order> found = new ArrayList<>();
            for (State.Order o : state.orders) {
                if (o.useruid.equals(uid) && o.numbers.isEmpty() && stateMatches(call, o.state)) {
                    found.add(0, o);
                }
            }
            JsonArray list = new JsonArray();
            for (State.Order o : page(call, found)) {
                list.add(order(state, o));
            }
            return pageResult(call, found.size(), list);
        });

        server.on("buy/confirmReceive", call -> {
            String uid = call.uid();
            for (State.Order o : state.orders) {
                if (o.useruid.equals(uid) && call.text("id").equals(o.id)) {
                    if (!o.state.equals("06-4")) {
                        throw ApiError.refuse("该订单不在待收货状态");
                    }
                    o.state = "06-f";
                    return null;
                }
            }
            throw ApiError.refuse("订单不存在");
        });

        // Pre-buys: the orders with numbers.
        server.on("order/searchByJson", call -> {
            String uid = call.uid();
            List<State.Order> found = new ArrayList<>();
            for (State.Order o : state.orders) {
                if (o.useruid.equals(uid) && !o.numbers.isEmpty() && stateMatches(call, o.state)) {
                    found.add(0, o);
                }
            }
            JsonArray list = new JsonArray();
            for (State.Order o : page(call, found)) {
                list.add(order(state, o));
            }
            return pageResult(call, found.size(), list);
        });

        server.on("order/getNumbersByOrderid", call -> {
            String uid = call.uid();
            JsonArray numbers = new JsonArray();
            boolean found = false;
            for (State.Order o : state.orders) {
                if (o.useruid.equals(uid) && call.text("orderid").equals(o.orderid)) {
                    found = true;
                    o.numbers.forEach(numbers::add);
                }
            }
            if (!found) {
                throw ApiError.refuse("订单不存在");
            }
            JsonObject result = new JsonObject();
            result.add("numbers", numbers);
            return result;
        });

        server.on("goodsDraw/searchWinByJson", call -> {
            String uid = call.uid();
            List<State.Draw> found = new ArrayList<>();
            for (State.Goods g : state.goods.values()) {
                for (State.Draw d : g.draws) {
                    if (uid.equals(d.useruid) && stateMatches(call, d.state)) {
                        found.add(d);
                    }
                }
            }
            found.sort(Comparator.comparing((State.Draw d) -> text(d.drewtime)).reversed());
            JsonArray list = new JsonArray();
            for (State.Draw d : page(call, found)) {
                State.Goods g = state.goods.get(d.goodsuid);
                JsonObject item = goods(g);
                item.addProperty("price", g.price);
                item.addProperty("drewnum", d.drewnum);
                item.addProperty("number", d.number);
                item.addProperty("countorder", d.countorder);
                item.addProperty("ordertime", text(d.ordertime));
                item.addProperty("createtime", text(d.createtime));
                item.addProperty("drewtime", text(d.drewtime));
                item.addProperty("lotterytype", d.lotterytype);
                item.addProperty("lotterytypename", d.lotterytype.equals("14-qxc") ? "七星彩" : "时时彩");
                item.addProperty("lotteryperiod", d.lotteryperiod);
                item.addProperty("lotterynum", d.lotterynum);
                delivery(item, d.state, d.address, d.trackingno, d.expresscom, d.sendtime);
                list.add(item);
            }
            return pageResult(call, found.size(), list);
        });

        server.on("goodsDraw/confirmReceive", call -> {
            String uid = call.uid();
            State.Goods g = state.goods.get(call.text("goodsuid"));
            for (State.Draw d : g == null ? new ArrayList<State.Draw>() : g.draws) {
                if (d.drewnum == call.number("drewnum", 0) && uid.equals(d.useruid)) {
                    if (!d.state.equals("06-4")) {
                        throw ApiError.refuse("该物品不在待收货状态");
                    }
                    d.state = "06-f";
                    return null;
                }
            }
            throw ApiError.refuse("没有该中签记录");
        });

        server.on("goods/getCompensatoryByJson", call -> {
            State.User user = state.users.get(call.uidOrEmpty());
            int points = user == null ? 0 : user.compensatory;
            List<State.Goods> found = new ArrayList<>();
            for (State.Goods g : state.goods.values()) {
                if (g.iscompensatory.equals("01-1")) {
                    found.add(g);
                }
            }
            JsonArray list = new JsonArray();
            for (State.Goods g : page(call, found)) {
                // As the goods detail page counts it: at most maxcompensatory points pay towards
                // compensatoryprice, and what they leave open is the difference.
                int missing = Math.max(0, g.compensatoryprice - Math.min(points, g.maxcompensatory));
                JsonObject item = goods(g);
                item.addProperty("compensatoryprice", g.compensatoryprice);
                item.addProperty("maxcompensatory", g.maxcompensatory);
                item.addProperty("compensatoryIntegral", points);
                item.addProperty("need", missing);
                item.addProperty("difference", missing);
                item.addProperty("exchangeable", missing == 0 ? "01-1" : "01-0");
                list.add(item);
            }
            return pageResult(call, found.size(), list);
        });
    }

    private static final String[][] STATE_NAMES = {{"06-1", "待付款"}, {"06-2", "待开奖"}, {"06-3", "待发货"},
            {"06-4", "待收货"}, {"06-f", "已完成"}, {"06-fn", "完成未获奖"}, {"06-fw", "完成获奖"}};

    private static String stateName(String code) {
        for (String[] pair : STATE_NAMES) {
            if (pair[0].equals(code)) {
                return pair[1];
            }
        }
        return "";
    }

    /** No state parameter lists every state. */
    private static boolean stateMatches(Call call, String state) {
        return call.text("state").isEmpty() || call.text("state").equals(state);
    }

    private static JsonObject order(State state, State.Order o) {
        JsonObject item = goods(state.goods.get(o.goodsuid));
        item.addProperty("id", o.id);
        item.addProperty("orderid", o.orderid);
        item.addProperty("quantity", o.quantity);
        item.addProperty("buynow", o.quantity == 0 ? o.money : o.money / o.quantity);
        item.addProperty("numbers", String.join(" ", o.numbers));
        item.addProperty("createtime", text(o.createtime));
        item.addProperty("buyermessage", o.buyermessage);
        delivery(item, o.state, o.address, o.trackingno, o.expresscom, o.sendtime);
        return item;
    }

    private static JsonObject goods(State.Goods g) {
        JsonObject item = new JsonObject();
        item.addProperty("goodsuid", g.goodsuid);
        item.addProperty("title", g.title);
        item.addProperty("subtitle", g.subtitle);
        item.addProperty("squareimgurl", g.squareimgurl);
        item.addProperty("goodszone", g.goodszone);
        item.addProperty("goodstype", g.goodstype);
        return item;
    }

    /** The delivery fields; an item waiting to ship without an address needs one. */
    private static void delivery(JsonObject item, String state, State.Address address, String trackingno,
                                 String expresscom, String sendtime) {
        item.addProperty("state", state);
        item.addProperty("statename", stateName(state));
        item.addProperty("needAddress", state.equals("06-3") && address == null ? "01-1" : "01-0");
        item.addProperty("trackingno", trackingno);
        item.addProperty("expresscom", expresscom);
        item.addProperty("sendtime", sendtime);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int pageSize(Call call) {
        return Math.max(1, call.number("pageSize", 10));
    }

    /** Page pageNum (from 1, default 1) of pageSize (default 10) items. */
    private static <T> List<T> page(Call call, List<T> all) {
        int from = Math.max(0, (call.number("pageNum", 1) - 1) * pageSize(call));
        return all.subList(Math.min(from, all.size()), Math.min(from + pageSize(call), all.size()));
    }

    private static JsonObject pageResult(Call call, int total, JsonArray page) {
        JsonObject result = new JsonObject();
        result.addProperty("totalRecord", total);
        result.addProperty("totalPage", (total + pageSize(call) - 1) / pageSize(call));
        result.add("pageData", page);
        return result;
    }
}
