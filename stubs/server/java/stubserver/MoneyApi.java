// Backend stand-in (stubs/server): the user's money and points: bill logs, top-up orders and the
// payment stand-ins (recharge/*, weiXinPay/*, alipay/*), withdrawals, point transfers, conversion
// of consumption points (conversion/*), points goods and their exchanges (exchangeGoods/*,
// exchanged/*), and the SMS codes withdrawals and transfers ask for.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

class MoneyApi {

    /** ErrorCodeConst BILLLOGTYPE codes; transfers are alliance bills (CODETYPE_BILLLOGTYPE_ALLIANCE). */
    static final String LOG_WITHDRAWAL = "10-001";
    static final String LOG_EXCHANGE = "10-004";
    static final String LOG_VALUEADDED = "10-104";
    static final String LOG_TRANSFER = "10a";

    static void register(StandInServer server) {
        State state = server.state;

        // Gained lines have money >= 0 (moneyBegin "0"), spent lines money <= 0 (moneyEnd "0").
        server.on("account/searchBillLogByJson", call -> {
            String uid = call.uid();
            List<State.BillLog> found = new ArrayList<>();
            for (State.BillLog line : state.billLogs) {
                if (line.useruid.equals(uid)
                        && (call.text("moneyBegin").isEmpty() || line.money >= Double.parseDouble(call.text("moneyBegin")))
                        && (call.text("moneyEnd").isEmpty() || line.money <= Double.parseDouble(call.text("moneyEnd")))) {
                    found.add(0, line);
                }
            }
            return page(call, found, line -> {
                JsonObject item = new JsonObject();
                item.addProperty("type", line.type);
                item.addProperty("typename", line.typename);
                item.addProperty("money", line.money);
                item.addProperty("goodstitle", line.goodstitle);
                item.addProperty("createtime", line.createtime);
                return item;
            });
        });

        server.on("recharge/placeRechargeOrderCheck", call -> {
            String uid = call.uid();
            String type = call.text("paymenttype");
            if (!type.equals("04-1") && !type.equals("04-2")) {
                throw ApiError.refuse("请选择支付方式");
            }
            double money = amount(call.text("money"), "充值金额有误");
            if (money <= 1.0) {
                throw ApiError.refuse("您输入的充值金额有误，最低充值一元");
            }
            State.Recharge order = new State.Recharge();
            order.orderid = state.newId("R");
            order.useruid = uid;
            order.paymenttype = type;
            order.money = money;
            order.createtime = State.now();
            state.recharges.add(order);
            JsonObject result = new JsonObject();
            result.addProperty("orderid", order.orderid);
            result.addProperty("paymenttype", order.paymenttype);
            return result;
        });

        // The billing stand-ins never pay: WeChat pay is answered as not available, Alipay hands
        // out an order string that the Alipay SDK stand-in answers unpaid.
        server.on("weiXinPay/getPayData", call -> {
            recharge(state, call);
            throw ApiError.refuse("微信支付暂不可用，订单未支付");
        });

        server.on("account/applyWithdrawalConfig", call -> {
            State.User user = state.users.get(call.uid());
            JsonObject result = new JsonObject();
            result.addProperty("commissionPercentage", config(state).get("withdrawalCommissionPercentage").getAsString());
            result.addProperty("accountbalance", user.accountbalance);
            result.addProperty("name", user.realname);
            result.addProperty("bankcard", user.bankcard);
            result.addProperty("openingbank", user.openingbank);
            result.addProperty("message", "");
            result.addProperty("byWeiXin", user.weixin.isEmpty() ? "01-0" : "01-1");
            result.addProperty("byBank", user.realname.isEmpty() ? "01-0" : "01-1");
            return result;
        });

        server.on("validateCode/sendValidateCode/applyWithdrawal", call -> sendOwnCode(state, call, "applyWithdrawal"));
        server.on("validateCode/sendValidateCode/transferAccounts", call -> sendOwnCode(state, call, "transferAccounts"));

        // The balance falls by the whole amount; the fee is kept back from what is paid out.
        server.on("account/applyWithdrawalCheck", call -> {
            State.User user = state.users.get(call.uid());
            if (!user.isAlliance.equals("01-1")) {
                throw ApiError.refuse("您还不是联盟会员，暂无此权限");
            }
            double money = amount(call.text("applymoney"), "提现金额有误");
            if (money <= 0) {
                throw ApiError.refuse("提现金额有误");
            }
            if (money > user.accountbalance) {
                throw ApiError.refuse("余额不足");
            }
            String type = call.text("withdrawaltype");
            if (type.equals("04-1")) {
                if (user.weixin.isEmpty()) {
                    throw ApiError.refuse("未绑定微信");
                }
            } else if (type.equals("04-3")) {
                if (user.realname.isEmpty()) {
                    throw ApiError.refuse("请先完成实名认证，在做此操作");
                }
                if (call.text("bankcard").isEmpty() || call.text("openingbank").isEmpty()) {
                    throw ApiError.refuse("请填写银行卡号和开户行");
                }
            } else {
                throw ApiError.refuse("请选择提现方式");
            }
            state.checkCode("applyWithdrawal", user.mobile, call.text("validateCode"));
            State.Withdrawal w = new State.Withdrawal();
            w.id = state.newId("W");
            w.useruid = user.uid;
            w.applymoney = money;
            w.commission = round(money * Double.parseDouble(config(state).get("withdrawalCommissionPercentage").getAsString()) / 100);
            w.withdrawaltype = type;
            w.bankcard = call.text("bankcard");
            w.openingbank = call.text("openingbank");
            w.applyremark = call.text("applyremark");
            w.applytime = State.now();
            state.withdrawals.add(w);
            user.accountbalance = round(user.accountbalance - money);
            state.log(user.uid, LOG_WITHDRAWAL, "提现", -money, type.equals("04-1") ? "微信提现" : "银行卡提现");
            return null;
        });

        server.on("account/searchApplyWithdrawalByJson", call -> {
            String uid = call.uid();
            List<State.Withdrawal> found = new ArrayList<>();
            for (State.Withdrawal w : state.withdrawals) {
                if (w.useruid.equals(uid)) {
                    found.add(0, w);
                }
            }
            return page(call, found, w -> {
                JsonObject item = new JsonObject();
                item.addProperty("applytime", w.applytime);
                item.addProperty("applymoney", w.applymoney);
                item.addProperty("commission", w.commission);
                item.addProperty("withdrawaltype", w.withdrawaltype);
                item.addProperty("state", w.state);
                return item;
            });
        });

        // Giveable points are the user's ygintegral; the mobile offered is the last one given to.
        server.on("account/transferAccountsConfig", call -> {
            State.User user = state.users.get(call.uid());
            String mobile = "";
            for (State.Transfer t : state.transfers) {
                if (t.fromuid.equals(user.uid)) {
                    mobile = state.users.get(t.touid).mobile;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("giveable", user.ygintegral);
            result.addProperty("mobile", mobile);
            return result;
        });

        server.on("account/transferAccountsCheck", call -> {
            State.User giver = state.users.get(call.uid());
            State.User taker = state.userByMobile(call.text("mobile"));
            if (taker == null) {
                throw ApiError.refuse("无此用户");
            }
            if (taker == giver) {
                throw ApiError.refuse("不能赠送给自己");
            }
            double integral = amount(call.text("integral"), "赠送积分有误");
            if (integral <= 0) {
                throw ApiError.refuse("赠送积分有误");
            }
            if (integral > giver.ygintegral) {
                throw ApiError.refuse("可赠送积分不足");
            }
            state.checkCode("transferAccounts", giver.mobile, call.text("validateCode"));
            State.Transfer t = new State.Transfer();
            t.fromuid = giver.uid;
            t.touid = taker.uid;
            t.integral = integral;
            t.createtime = State.now();
            state.transfers.add(t);
            giver.ygintegral = round(giver.ygintegral - integral);
            taker.ygintegral = round(taker.ygintegral + integral);
            state.log(giver.uid, LOG_TRANSFER, "积分赠送", -integral, "赠送给" + taker.nickname);
            state.log(taker.uid, LOG_TRANSFER, "积分受赠", integral, giver.nickname + "赠送");
            return null;
        });

        server.on("conversion/getConversionValueaddedConfig", call -> {
            State.User user = state.users.get(call.uid());
            JsonArray multiples = config(state).getAsJsonArray("conversionMultiples");
            JsonObject result = new JsonObject();
            for (int i = 0; i < multiples.size(); i++) {
                result.addProperty("multiple" + (i + 1), multiples.get(i).getAsString());
            }
            result.addProperty("message", user.consumptionintegral > 0 ? "" : "您暂无可兑换的消费积分");
            result.addProperty("consumptionintegral", user.consumptionintegral);
            return result;
        });

        // Consumption points become as many value-added points, and the conversion joins the queue.
        server.on("conversion/applyConversionValueaddedCheck", call -> {
            State.User user = state.users.get(call.uid());
            double money = amount(call.text("money"), "兑换积分有误");
            if (money <= 0 || money != Math.floor(money)) {
                throw ApiError.refuse("兑换积分须为正整数");
            }
            if (money > user.consumptionintegral) {
                throw ApiError.refuse("消费积分不足");
            }
            State.Conversion c = new State.Conversion();
            c.id = state.newId("C");
            c.useruid = user.uid;
            c.money = (int) money;
            c.createtime = State.now();
            state.conversions.add(c);
            user.consumptionintegral = round(user.consumptionintegral - money);
            user.valueadded += c.money;
            state.log(user.uid, LOG_EXCHANGE, "兑换", -money, "消费积分兑换增值积分");
            state.log(user.uid, LOG_VALUEADDED, "增值福利入账", money, "消费积分兑换增值积分");
            return null;
        });

        // The user's conversions in queue order, each with its place in the queue of all users.
        server.on("conversion/searchByJson", call -> {
            String uid = call.uid();
            List<JsonObject> found = new ArrayList<>();
            for (int i = 0; i < state.conversions.size(); i++) {
                State.Conversion c = state.conversions.get(i);
                if (c.useruid.equals(uid)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("createtime", c.createtime);
                    item.addProperty("money", c.money);
                    item.addProperty("waitnumber", i + 1);
                    found.add(item);
                }
            }
            return page(call, found, item -> item);
        });

        server.on("exchangeGoods/searchByJson", call -> page(call, state.exchangeGoods, g -> {
            JsonObject item = new JsonObject();
            item.addProperty("egoodsuid", g.egoodsuid);
            item.addProperty("title", g.title);
            item.addProperty("squareimgurl", g.squareimgurl);
            item.addProperty("price", g.price);
            return item;
        }));

        server.on("exchanged/searchByJson", call -> {
            String uid = call.uid();
            List<State.Exchange> found = new ArrayList<>();
            for (State.Exchange e : state.exchanges) {
                if (e.useruid.equals(uid)) {
                    found.add(0, e);
                }
            }
            return page(call, found, e -> {
                JsonObject item = new JsonObject();
                item.addProperty("uid", e.uid);
                item.addProperty("title", e.title);
                item.addProperty("squareimgurl", e.squareimgurl);
                item.addProperty("price", e.price);
                item.addProperty("state", e.state);
                item.addProperty("trackingno", e.trackingno);
                item.addProperty("createtime", e.createtime);
                return item;
            });
        });

        server.on("exchanged/confirmReceive", call -> {
            String uid = call.uid();
            for (State.Exchange e : state.exchanges) {
                if (e.uid.equals(call.text("uid")) && e.useruid.equals(uid)) {
                    if (!e.state.equals("06-4")) {
                        throw ApiError.refuse("该订单不在待收货状态");
                    }
                    e.state = "06-f";
                    return null;
                }
            }
            throw ApiError.refuse("订单不存在");
        });

        server.on("exchanged/exchangeGoodsCheck", call -> {
            State.User user = state.users.get(call.uid());
            State.ExchangeGoods goods = null;
            for (State.ExchangeGoods g : state.exchangeGoods) {
                if (g.egoodsuid.equals(call.text("egoodsuid"))) {
                    goods = g;
                }
            }
            if (goods == null) {
                throw ApiError.refuse("商品不存在");
            }
            if (call.text("fullname").isEmpty() || call.text("addressdetail").isEmpty()) {
                throw ApiError.refuse("请填写收货地址");
            }
            if (goods.price > user.valueadded) {
                throw ApiError.refuse("增值积分不足");
            }
            State.Exchange e = new State.Exchange();
            e.uid = state.newId("X");
            e.useruid = user.uid;
            e.egoodsuid = goods.egoodsuid;
            e.title = goods.title;
            e.squareimgurl = goods.squareimgurl;
            e.price = goods.price;
            e.fullname = call.text("fullname");
            e.mobile = call.text("mobile");
            e.xzqhcode = call.text("xzqhcode");
            e.addressdetail = call.text("addressdetail");
            e.postcode = call.text("postcode");
            e.buyermessage = call.text("buyermessage");
            e.createtime = State.now();
            state.exchanges.add(e);
            user.valueadded -= goods.price;
            state.log(user.uid, LOG_EXCHANGE, "兑换", -goods.price, goods.title);
            return null;
        });
    }

    /** The logged-in user's unpaid top-up order named by the orderid parameter. */
    private static State.Recharge recharge(State state, Call call) throws ApiError {
        String uid = call.uid();
        for (State.Recharge order : state.recharges) {
            if (order.orderid.equals(call.text("orderid")) && order.useruid.equals(uid) && !order.paid) {
                return order;
            }
        }
        throw ApiError.refuse("订单不存在");
    }

    /** Codes for the user's own money go to the user's own mobile only. */
    private static Object sendOwnCode(State state, Call call, String purpose) throws ApiError {
        State.User user = state.users.get(call.uid());
        if (!call.text("mobile").equals(user.mobile)) {
            throw ApiError.refuse("手机号与当前账号不符");
        }
        state.sendCode(purpose, user.mobile);
        return null;
    }

    private static JsonObject config(State state) {
        return state.seed.getAsJsonObject("config");
    }

    /** A typed amount; text that is no number is refused with msg. */
    private static double amount(String text, String msg) throws ApiError {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw ApiError.refuse(msg);
        }
    }

    private static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }

    /** Page pageNum (from 1, default 1) of pageSize (default 10) rows, with totalPage and totalRecord. */
    private static <T> JsonObject page(Call call, List<T> all, Function<T, JsonObject> row) {
        int size = Math.max(1, call.number("pageSize", 10));
        int from = Math.max(0, (call.number("pageNum", 1) - 1) * size);
        JsonArray rows = new JsonArray();
        for (T item : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            rows.add(row.apply(item));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRecord", all.size());
        result.addProperty("totalPage", (all.size() + size - 1) / size);
        result.add("pageData", rows);
        return result;
    }
}
