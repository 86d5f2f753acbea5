// Backend stand-in (stubs/server): placing and paying orders (order/placeOrderCheck, buy/*), the
// delivery address of a won item (goodsDraw/affirmAddressCheck) and the Alipay pay data of orders
// and top-ups (alipay/getPayData, a billing stand-in: it hands out the pay data, and the payment
// stays unpaid).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

class BuyApi {

    static void register(StandInServer server) {
        State state = server.state;

        // Buys the picked numbers of pre-buy goods from the balance: one order per goods item
        // ("06-2", waiting for the draw), the shares sold (the last one draws the period), the
        // lines leave the cart. Numbers sold meanwhile are refused and listed under reNumbers,
        // which the cart reads on every refusal.
        server.on("order/placeOrderCheck", call -> {
            try {
                placeOrder(state, call);
                return null;
            } catch (ApiError e) {
                throw e.result != null ? e : e.with(reNumbers(new JsonArray()));
            }
        });

        // Orders the goods outright at their buy-now price, to the address addruid, waiting for
        // payment ("06-1"); their lines leave the cart.
        server.on("buy/directBuyByCartCheck", call -> {
            State.User user = state.users.get(call.uid());
            JsonArray goodsuids = array(call, "goodsuid");
            JsonArray quantities = array(call, "buyQuantity");
            if (goodsuids.size() == 0 || goodsuids.size() != quantities.size()) {
                throw ApiError.refuse("请选择商品");
            }
            State.Address address = null;
            for (State.Address a : state.addresses(user.uid)) {
                if (a.uid.equals(call.text("addruid"))) {
                    address = a;
                }
            }
            if (address == null) {
                throw ApiError.refuse("请选择收货地址");
            }
            List<State.Order> orders = new ArrayList<>();
            for (int i = 0; i < goodsuids.size(); i++) {
                State.Goods g = goods(state, goodsuids.get(i).getAsString());
                int quantity = (int) Double.parseDouble(quantities.get(i).getAsString());
                if (!g.isbuy.equals("01-1")) {
                    throw ApiError.refuse(g.title + "不参与直购");
                }
                if (quantity < 1) {
                    throw ApiError.refuse("购买数量不能少于1件");
                }
                State.Order o = order(state, user, g, "19-1", "直接购买");
                o.quantity = quantity;
                o.money = round(g.buynow * quantity);
                o.state = "06-1";
                o.address = copy(address);
                o.buyermessage = call.text("buyermessage");
                orders.add(o);
            }
            for (State.Order o : orders) {
                state.orders.add(o);
                state.cart(user.uid).removeIf(line -> line.goodsuid.equals(o.goodsuid));
            }
            return payInfo(state, user, orders);
        });

        // What the orders cost against the balance: needRecharge "01-0" when the balance pays them.
        server.on("buy/buyToPay", call -> {
            State.User user = state.users.get(call.uid());
            return payInfo(state, user, unpaid(state, call));
        });

        // Pays the orders from the balance with the pay password (RSA-encrypted like the login
        // password), or hands what the balance lacks to Alipay (paymenttype "04-2"), which
        // answers needPay "01-1" and the payment's orderid for alipay/getPayData.
        server.on("buy/buyToPayCheck", call -> {
            State.User user = state.users.get(call.uid());
            List<State.Order> orders = unpaid(state, call);
            double total = total(orders);
            JsonObject result = new JsonObject();
            if (!call.text("payPassword").isEmpty()) {
                if (user.payPassword.isEmpty()) {
                    throw ApiError.refuse("请先设置支付密码");
                }
                String password;
                try {
                    password = server.decryptPassword(call.text("payPassword"));
                } catch (ApiError e) {
                    password = null;
                }
                if (!user.payPassword.equals(password)) {
                    throw ApiError.refuse("支付密码错误");
                }
                if (user.accountbalance < total) {
                    throw ApiError.refuse("余额不足，请先充值");
                }
                for (State.Order o : orders) {
                    pay(state, user, o.money, state.goods.get(o.goodsuid).title);
                    o.state = "06-3";
                }
                result.addProperty("needPay", "01-0");
                result.addProperty("orderid", orders.get(0).id);
            } else if (call.text("paymenttype").equals("04-2")) {
                State.Payment p = new State.Payment();
                p.orderid = state.newId("P");
                p.useruid = user.uid;
                p.paymenttype = "04-2";
                p.money = round(total > user.accountbalance ? total - user.accountbalance : total);
                p.subject = state.goods.get(orders.get(0).goodsuid).title;
                for (State.Order o : orders) {
                    p.orders.add(o.id);
                }
                state.payments.put(p.orderid, p);
                result.addProperty("needPay", "01-1");
                result.addProperty("orderid", p.orderid);
            } else {
                throw ApiError.refuse("请选择支付方式");
            }
            return result;
        });

        // Billing stand-in: the order string for the Alipay SDK. Nothing here ever marks a
        // payment paid.
        server.on("alipay/getPayData", call -> {
            State.Payment p = state.payments.get(call.text("orderid"));
            for (State.Recharge r : state.recharges) {
                if (p == null && r.orderid.equals(call.text("orderid")) && !r.paid) {
                    // a top-up order of recharge/placeRechargeOrderCheck
                    p = new State.Payment();
                    p.orderid = r.orderid;
                    p.useruid = r.useruid;
                    p.money = r.money;
                    p.subject = "充值";
                }
            }
            if (p == null || !p.useruid.equals(call.uid())) {
                throw ApiError.refuse("支付订单不存在");
            }
            if (p.paid) {
                throw ApiError.refuse("订单已支付");
            }
            JsonObject result = new JsonObject();
            // A real Alipay app-pay order string also carries app_id, method, biz_content and a
            // signature over them, which the Alipay SDK needs to start a payment; this one holds
            // only these three plain fields and is unsigned.
            result.addProperty("orderInfo", "out_trade_no=" + p.orderid + "&total_amount="
                    + String.format(Locale.US, "%.2f", p.money) + "&subject=" + p.subject);
            return result;
        });

        // Compensation points (at most maxcompensatory of them) pay towards compensatoryprice
        // and the balance pays the difference; the goods ship to the address sent.
        server.on("buy/differenceBuyCheck", call -> {
            State.User user = state.users.get(call.uid());
            State.Goods g = goods(state, call.text("goodsuid"));
            if (!g.iscompensatory.equals("01-1")) {
                throw ApiError.refuse("该商品不支持补差价购买");
            }
            int points = Math.min(user.compensatory, g.maxcompensatory);
            int difference = Math.max(0, g.compensatoryprice - points);
            if (user.accountbalance < difference) {
                throw ApiError.refuse("余额不足，请先充值");
            }
            State.Order o = shippedOrder(state, call, user, g);
            user.compensatory -= g.compensatoryprice - difference;
            if (difference > 0) {
                pay(state, user, difference, g.title);
            }
            o.money = difference;
            state.orders.add(o);
            return null;
        });

        // Compensation points alone buy the goods, when they cover compensatoryprice.
        server.on("buy/compensatoryBuyCheck", call -> {
            State.User user = state.users.get(call.uid());
            State.Goods g = goods(state, call.text("goodsuid"));
            if (!g.iscompensatory.equals("01-1")) {
                throw ApiError.refuse("该商品不支持兑换");
            }
            if (Math.min(user.compensatory, g.maxcompensatory) < g.compensatoryprice) {
                throw ApiError.refuse("补偿积分不足");
            }
            State.Order o = shippedOrder(state, call, user, g);
            user.compensatory -= g.compensatoryprice;
            state.orders.add(o);
            return null;
        });

        // The delivery address of a bought order, until it ships.
        server.on("buy/affirmAddressCheck", call -> {
            String uid = call.uid();
            for (State.Order o : state.orders) {
                if (o.id.equals(call.text("id")) && o.useruid.equals(uid)) {
                    if (!o.state.equals("06-3")) {
                        throw ApiError.refuse("订单已发货，不能修改收货地址");
                    }
                    o.address = AddressApi.fromCall(state, call);
                    o.buyermessage = call.text("buyermessage");
                    return null;
                }
            }
            throw ApiError.refuse("订单不存在");
        });

        // The delivery address of the user's won item, until it ships.
        server.on("goodsDraw/affirmAddressCheck", call -> {
            String uid = call.uid();
            State.Goods g = goods(state, call.text("goodsuid"));
            for (State.Draw d : g.draws) {
                if (d.drewnum == call.number("drewnum", 0) && uid.equals(d.useruid)) {
                    if (!d.state.equals("06-3")) {
                        throw ApiError.refuse("商品已发货，不能修改收货地址");
                    }
                    d.address = AddressApi.fromCall(state, call);
                    return null;
                }
            }
            throw ApiError.refuse("未找到中签记录");
        });
    }

    private static void placeOrder(State state, Call call) throws ApiError {
        State.User user = state.users.get(call.uid());
        JsonArray goodsuids = array(call, "goodsuid");
        if (goodsuids.size() == 0) {
            throw ApiError.refuse("请选择商品");
        }
        List<State.Goods> goods = new ArrayList<>();
        List<List<String>> picks = new ArrayList<>();
        JsonArray taken = new JsonArray();
        double total = 0;
        for (JsonElement uid : goodsuids) {
            State.Goods g = goods(state, uid.getAsString());
            List<String> numbers = new ArrayList<>();
            for (JsonElement n : array(call, "selectNumbers" + g.goodsuid)) {
                numbers.add(n.getAsString());
            }
            if (numbers.isEmpty()) {
                throw ApiError.refuse("您还有商品未选择号码");
            }
            if (new HashSet<>(numbers).size() < numbers.size()) {
                throw ApiError.refuse("号码不能重复");
            }
            if (numbers.size() > g.maxCount) {
                throw ApiError.refuse(g.title + "每次最多可购" + g.maxCount + "份");
            }
            for (String n : numbers) {
                if (!n.matches("\\d+") || Long.parseLong(n) < State.FIRST_NUMBER
                        || Long.parseLong(n) >= State.FIRST_NUMBER + g.count) {
                    throw ApiError.refuse("号码" + n + "不在本期号码之内");
                }
                for (State.Purchase p : g.purchases) {
                    if (p.drewnum == g.drewnum && p.numbers.contains(n)) {
                        JsonObject item = new JsonObject();
                        item.addProperty("goodsuid", g.goodsuid);
                        item.addProperty("number", n);
                        taken.add(item);
                    }
                }
            }
            goods.add(g);
            picks.add(numbers);
            total += numbers.size() * unitPrice(g.goodszone);
        }
        if (taken.size() > 0) {
            throw ApiError.refuse("您选的号码已被他人购买").with(reNumbers(taken));
        }
        if (user.accountbalance < total) {
            throw ApiError.refuse("余额不足，请先充值");
        }
        for (int i = 0; i < goods.size(); i++) {
            State.Goods g = goods.get(i);
            List<String> numbers = picks.get(i);
            State.Order o = order(state, user, g, "", "");
            o.quantity = numbers.size();
            o.numbers = new ArrayList<>(numbers);
            o.money = numbers.size() * unitPrice(g.goodszone);
            o.state = "06-2";
            state.orders.add(o);
            pay(state, user, o.money, g.title);
            state.cart(user.uid).removeIf(line -> line.goodsuid.equals(g.goodsuid));
            state.sell(g, user, numbers);
        }
    }

    private static JsonObject reNumbers(JsonArray taken) {
        JsonObject result = new JsonObject();
        result.add("reNumbers", taken);
        return result;
    }

    /** Price of one share in a goods zone. */
    static int unitPrice(String zone) {
        switch (zone) {
            case "05-2":
                return 10;
            case "05-3":
                return 100;
            default:
                return 1;
        }
    }

    /** Takes the money from the balance and writes the consumption line of the bill log. */
    private static void pay(State state, State.User user, double money, String goodstitle) {
        user.accountbalance = round(user.accountbalance - money);
        state.log(user.uid, "10-002", "消费", -money, goodstitle);
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    private static State.Order order(State state, State.User user, State.Goods g, String buytype, String buytypename) {
        State.Order o = new State.Order();
        o.id = state.newId("o");
        o.orderid = state.newId(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        o.useruid = user.uid;
        o.goodsuid = g.goodsuid;
        o.drewnum = g.drewnum;
        o.buytype = buytype;
        o.buytypename = buytypename;
        o.createtime = State.now();
        return o;
    }

    /** One item bought with compensation points, to ship ("06-3") to the address sent. */
    private static State.Order shippedOrder(State state, Call call, State.User user, State.Goods g) throws ApiError {
        State.Order o = order(state, user, g, "19-3", "积分抵扣");
        o.quantity = 1;
        o.state = "06-3";
        o.address = AddressApi.fromCall(state, call);
        o.buyermessage = call.text("buyermessage");
        return o;
    }

    private static State.Address copy(State.Address a) {
        State.Address c = new State.Address();
        c.uid = a.uid;
        c.useruid = a.useruid;
        c.fullname = a.fullname;
        c.mobile = a.mobile;
        c.xzqhcode = a.xzqhcode;
        c.xzqhcodename = a.xzqhcodename;
        c.postcode = a.postcode;
        c.addressdetail = a.addressdetail;
        return c;
    }

    /** The user's orders named by the id array, each still waiting for payment. */
    private static List<State.Order> unpaid(State state, Call call) throws ApiError {
        List<State.Order> orders = new ArrayList<>();
        String uid = call.uid();
        for (JsonElement id : array(call, "id")) {
            State.Order found = null;
            for (State.Order o : state.orders) {
                if (o.id.equals(id.getAsString()) && o.useruid.equals(uid)) {
                    found = o;
                }
            }
            if (found == null) {
                throw ApiError.refuse("订单不存在");
            }
            if (!found.state.equals("06-1")) {
                throw ApiError.refuse("订单已支付");
            }
            orders.add(found);
        }
        if (orders.isEmpty()) {
            throw ApiError.refuse("订单不存在");
        }
        return orders;
    }

    private static double total(List<State.Order> orders) {
        double total = 0;
        for (State.Order o : orders) {
            total += o.money;
        }
        return round(total);
    }

    /** The orders and what they cost against the balance, as QRDDGson reads them. */
    private static JsonObject payInfo(State state, State.User user, List<State.Order> orders) {
        double total = total(orders);
        JsonArray list = new JsonArray();
        for (State.Order o : orders) {
            State.Goods g = state.goods.get(o.goodsuid);
            JsonObject item = new JsonObject();
            item.addProperty("id", o.id);
            item.addProperty("goodsuid", o.goodsuid);
            item.addProperty("title", g.title);
            item.addProperty("squareimgurl", g.squareimgurl);
            item.addProperty("goodszone", g.goodszone);
            item.addProperty("goodstype", g.goodstype);
            item.addProperty("buynow", g.buynow);
            item.addProperty("quantity", o.quantity);
            item.addProperty("buytype", o.buytype);
            item.addProperty("buytypename", o.buytypename);
            item.addProperty("state", o.state);
            item.addProperty("createtime", o.createtime);
            item.addProperty("buyermessage", o.buyermessage);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("buynowAll", total);
        result.addProperty("account", user.accountbalance);
        result.addProperty("diffMoney", round(Math.max(0, total - user.accountbalance)));
        result.addProperty("needRecharge", user.accountbalance >= total ? "01-0" : "01-1");
        result.addProperty("message", "");
        return result;
    }

    /** The parameter as a JSON array; empty when it is missing or not an array. */
    private static JsonArray array(Call call, String name) {
        JsonElement value = call.parameters.get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static State.Goods goods(State state, String goodsuid) throws ApiError {
        State.Goods g = state.goods.get(goodsuid);
        if (g == null) {
            throw ApiError.refuse("商品不存在");
        }
        return g;
    }
}
