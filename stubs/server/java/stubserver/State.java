// Backend stand-in (stubs/server): the in-memory state every endpoint works on, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

    /** A user account. */
    public static class User {
        public String uid;
        public String mobile;
        public String nickname;
        public String password;
        public String headimgurl = "";
        /** The pay password, "" until one is set. */
        public String payPassword = "";
        public String question = "";
        public String answer = "";
        public String classtype = "";
        public String role = "";
        public String agencyarea = "";
        /** "01-1" once the user has joined the alliance. */
        public String isAlliance = "01-0";
        public double accountbalance;
        public double ygintegral;
        public double unlimitedintegral;
        public double consumptionintegral;
        /** Compensation points, spent on the goods detail page's exchange or difference buy. */
        public int compensatory;
        /** The uid of the user named as referrer at registration, "" for none: this user is in that user's team. */
        public String referrer = "";
        /** When the user registered, yyyy-MM-dd HH:mm:ss. */
        public String regtime = "";
        /** An e-mail address, "" when none; the password reset takes it in place of the mobile. */
        public String email = "";
        /** The area code chosen at registration. */
        public String location = "";
        /** The real-name data of user/setBasicDataCheck; sex is "02-1" (male) or "02-2" (female). */
        public String realname = "";
        public String identitycode = "";
        public String sex = "";
        public String bankcard = "";
        public String openingbank = "";
        /** Value-added points: gained by converting consumption points, spent on points goods. */
        public int valueadded;
        /** The WeChat account withdrawals go to, "" while none is bound. */
        public String weixin = "";
    }

    /** One line of a user's cart: a goods item and how many shares or pieces. */
    public static class CartLine {
        public String goodsuid;
        public int quantity;
        /** Numbers the user picked for this line; empty when the numbers are left to the draw. */
        public List<String> numbers = new ArrayList<>();
    }

    /** The first share number of every period; a period's numbers run FIRST_NUMBER .. FIRST_NUMBER + count - 1. */
    public static final int FIRST_NUMBER = 10000001;

    /**
     * A goods item. Pre-buy goods are split into count shares per period, at the unit price of their
     * zone (05-1: 1, 05-2: 10, 05-3: 100 yuan a share); when all are sold the period is drawn and the
     * next period (drewnum + 1) starts. isbuy "01-1" goods may also be bought outright at buynow.
     */
    public static class Goods {
        public String goodsuid;
        public String title;
        public String subtitle = "";
        public String goodszone;
        public String goodstype;
        public String isoverseas = "01-0";
        /** Price of the whole item: count * the zone's unit price. */
        public int price;
        public int count;
        /** Shares sold in the current period (the sum of its purchases' quantities). */
        public int nowcount;
        /** Most shares one purchase may take. */
        public int maxCount;
        /** The current period, 1 for the first. */
        public int drewnum = 1;
        public String isbuy = "01-0";
        public double buynow;
        public String iscompensatory = "01-0";
        /** Compensation points that buy the item outright. */
        public int compensatoryprice;
        /** Most compensation points one exchange may spend. */
        public int maxcompensatory;
        public String squareimgurl = "";
        public String squareimgurl1 = "";
        public String squareimgurl2 = "";
        public String squareimgurl3 = "";
        public String squareimgurl4 = "";
        public String pcdetailsurl = "";
        /** When it went on sale, yyyy-MM-dd HH:mm:ss. */
        public String outawaytime;
        public int pageview;
        /** Every purchase of shares, all periods, oldest first. */
        public List<Purchase> purchases = new ArrayList<>();
        /** The finished periods, oldest first. */
        public List<Draw> draws = new ArrayList<>();

        public int surplus() {
            return count - nowcount;
        }

        public int progress() {
            return count == 0 ? 0 : nowcount * 100 / count;
        }
    }

    /** One user's purchase of shares in one period of a goods item. */
    public static class Purchase {
        public String useruid;
        public String nickname;
        public String headimgurl = "";
        public int drewnum;
        public int quantity;
        public List<String> numbers = new ArrayList<>();
        /** yyyy-MM-dd HH:mm:ss */
        public String time;
    }

    /** A finished period of a goods item and its winner. */
    public static class Draw {
        public String goodsuid;
        public int drewnum;
        /** The winning share number. */
        public String number;
        public String useruid;
        public String nickname;
        public String headimgurl = "";
        /** Shares the winner held in that period. */
        public int countorder;
        /** When the winner bought, when the period sold out, when it was drawn: yyyy-MM-dd HH:mm:ss. */
        public String ordertime;
        public String createtime;
        public String drewtime;
        /** The public lottery whose result decided the draw: type (14-ssc, 14-qxc), period, result. */
        public String lotterytype = "14-ssc";
        public String lotteryperiod;
        public String lotterynum;
        public String drewurl = "";
        /** The won item's delivery: "06-3" waiting for the address or shipping, "06-4" shipped, "06-f" received. */
        public String state = "06-3";
        public Address address;
        public String trackingno = "";
        public String expresscom = "";
        public String sendtime = "";
    }

    /** A delivery address of a user. */
    public static class Address {
        public String uid;
        public String useruid;
        public String fullname;
        public String mobile;
        /** The district's area code and its full name. */
        public String xzqhcode;
        public String xzqhcodename;
        public String postcode;
        public String addressdetail;
        /** "01-1" for the user's default address. */
        public String isdefault = "01-0";
    }

    /**
     * An order: a pre-buy of shares (numbers set, one per share) or a direct buy of goods (at
     * buynow). States: "06-1" waiting for payment, "06-2" paid and waiting for the draw (pre-buy),
     * "06-3" to ship, "06-4" shipped, "06-f" done.
     */
    public static class Order {
        public String id;
        public String orderid;
        public String useruid;
        public String goodsuid;
        public int drewnum;
        /** The ErrorCodeConst code of how it was bought, and its name. */
        public String buytype;
        public String buytypename;
        public int quantity;
        public List<String> numbers = new ArrayList<>();
        public double money;
        public String state;
        public String createtime;
        public Address address;
        public String buyermessage = "";
        public String trackingno = "";
        public String expresscom = "";
        public String sendtime = "";
    }

    /** One change of a user's money or points, as the bill logs show it. */
    public static class BillLog {
        public String useruid;
        /** The ErrorCodeConst BILLLOGTYPE code and its name. */
        public String type;
        public String typename;
        /** Positive when the user gains, negative when the user spends. */
        public double money;
        public String goodstitle = "";
        public String createtime;
    }

    /** A top-up order; it stays unpaid, because the payment stand-ins never pay. */
    public static class Recharge {
        public String orderid;
        public String useruid;
        /** "04-1" WeChat or "04-2" Alipay. */
        public String paymenttype;
        public double money;
        public boolean paid;
        public String createtime;
    }

    /** A withdrawal request: "17-1" waiting for review, "17-y" passed, "17-n" refused. */
    public static class Withdrawal {
        public String id;
        public String useruid;
        public double applymoney;
        /** The fee kept back from applymoney. */
        public double commission;
        /** "04-1" WeChat or "04-3" bank card. */
        public String withdrawaltype;
        public String bankcard = "";
        public String openingbank = "";
        public String applyremark = "";
        public String applytime;
        public String state = "17-1";
    }

    /** Points given from one user to another. */
    public static class Transfer {
        public String fromuid;
        public String touid;
        public double integral;
        public String createtime;
    }

    /** Consumption points converted to value-added points; each waits in one queue for all users. */
    public static class Conversion {
        public String id;
        public String useruid;
        public int money;
        public String createtime;
    }

    /** Goods bought with value-added points. */
    public static class ExchangeGoods {
        public String egoodsuid;
        public String title;
        public String squareimgurl = "";
        public int price;
    }

    /** An exchange of points goods: "06-3" to ship, "06-4" shipped, "06-f" received. */
    public static class Exchange {
        public String uid;
        public String useruid;
        public String egoodsuid;
        public String title;
        public String squareimgurl = "";
        public int price;
        public String state = "06-3";
        public String trackingno = "";
        public String fullname = "";
        public String mobile = "";
        public String xzqhcode = "";
        public String addressdetail = "";
        public String postcode = "";
        public String buyermessage = "";
        public String createtime;
    }

    /**
     * A payment handed to an outside payer (paymenttype "04-2" Alipay, "04-1" WeChat). The payers
     * are billing stand-ins that never pay, so paid stays false.
     */
    public static class Payment {
        public String orderid;
        public String useruid;
        public String paymenttype;
        public double money;
        public String subject;
        /** The ids of the orders it pays for. */
        public List<String> orders = new ArrayList<>();
        public boolean paid;
    }

    /** The seed file as it was read, for the config parts that endpoints hand out. */
    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, List<CartLine>> carts = new LinkedHashMap<>();
    /** Goods by goodsuid, in seed order. */
    public final Map<String, Goods> goods = new LinkedHashMap<>();
    public final Map<String, List<Address>> addresses = new LinkedHashMap<>();
    /** Every order, oldest first. */
    public final List<Order> orders = new ArrayList<>();
    /** Every bill log line, oldest first. */
    public final List<BillLog> billLogs = new ArrayList<>();
    public final List<Recharge> recharges = new ArrayList<>();
    /** Every withdrawal, transfer, conversion and exchange, oldest first. */
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Transfer> transfers = new ArrayList<>();
    public final List<Conversion> conversions = new ArrayList<>();
    public final List<Exchange> exchanges = new ArrayList<>();
    /** Points goods, in seed order. */
    public final List<ExchangeGoods> exchangeGoods = new ArrayList<>();
    /** Payments handed to outside payers, by orderid. */
    public final Map<String, Payment> payments = new LinkedHashMap<>();
    /** SMS codes sent, by purpose and mobile ("regist:13800000001"). */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    private State(JsonObject seed) {
        this.seed = seed;
        Gson gson = new Gson();
        if (seed.has("users")) {
            for (JsonElement item : seed.getAsJsonArray("users")) {
                User u = gson.fromJson(item, User.class);
                users.put(u.uid, u);
            }
        }
        if (seed.has("goods")) {
            for (JsonElement item : seed.getAsJsonArray("goods")) {
                Goods g = gson.fromJson(item, Goods.class);
                // Seeded purchases give a quantity; they belong to the current period and take
                // the next free numbers.
                for (Purchase p : g.purchases) {
                    p.drewnum = g.drewnum;
                    for (int i = 0; i < p.quantity; i++) {
                        p.numbers.add(String.valueOf(FIRST_NUMBER + g.nowcount++));
                    }
                }
                for (Draw d : g.draws) {
                    d.goodsuid = g.goodsuid;
                    d.drewurl = d.drewurl.isEmpty() ? drawPage(d) : d.drewurl;
                }
                g.pcdetailsurl = g.pcdetailsurl.isEmpty() ? PAGES + "goods/" + g.goodsuid : g.pcdetailsurl;
                goods.put(g.goodsuid, g);
            }
        }
        if (seed.has("exchangeGoods")) {
            for (JsonElement item : seed.getAsJsonArray("exchangeGoods")) {
                exchangeGoods.add(gson.fromJson(item, ExchangeGoods.class));
            }
        }
        if (seed.has("orders")) {
            for (JsonElement item : seed.getAsJsonArray("orders")) {
                orders.add(gson.fromJson(item, Order.class));
            }
        }
    }

    static State seeded() throws Exception {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new State(new Gson().fromJson(in, JsonObject.class));
        }
    }

    /** The stand-in serves a plain page made from the state under this path: goods/<goodsuid>, draw/<goodsuid>/<drewnum>. */
    static final String PAGES = "pages/";

    static String drawPage(Draw d) {
        return PAGES + "draw/" + d.goodsuid + "/" + d.drewnum;
    }

    /** The user with this mobile, or null. */
    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** A new id with the given prefix, unique in this state. */
    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** The time now, yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** There is no SMS gateway: the code is printed on the console and kept for the check. */
    public String sendCode(String purpose, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + ":" + mobile, code);
        System.out.println("SMS " + purpose + " to " + mobile + ": " + code);
        return code;
    }

    /** Refuses a code that was not sent to this mobile for this purpose; a good code is used up. */
    public void checkCode(String purpose, String mobile, String code) throws ApiError {
        if (code.isEmpty() || !code.equals(smsCodes.get(purpose + ":" + mobile))) {
            throw ApiError.refuse("验证码错误");
        }
        smsCodes.remove(purpose + ":" + mobile);
    }

    /** Writes one line of the user's bill log. */
    public void log(String useruid, String type, String typename, double money, String goodstitle) {
        BillLog line = new BillLog();
        line.useruid = useruid;
        line.type = type;
        line.typename = typename;
        line.money = money;
        line.goodstitle = goodstitle;
        line.createtime = now();
        billLogs.add(line);
    }

    public List<Address> addresses(String uid) {
        return addresses.computeIfAbsent(uid, u -> new ArrayList<>());
    }

    public List<CartLine> cart(String uid) {
        return carts.computeIfAbsent(uid, u -> new ArrayList<>());
    }

    /**
     * Sells shares of the current period of a goods item to a user: a Purchase of these numbers,
     * nowcount up. Selling the last share draws the period: the public lottery's result (a
     * 14-ssc period and its five digits) picks the winning number among the period's sold ones,
     * the Draw goes to the goods, the period's orders finish (the winner's "06-fw", the others
     * "06-fn"), and the next period starts. Answers the Draw, or null while shares are left.
     */
    public Draw sell(Goods g, User user, List<String> numbers) {
        Purchase p = new Purchase();
        p.useruid = user.uid;
        p.nickname = user.nickname;
        p.headimgurl = user.headimgurl;
        p.drewnum = g.drewnum;
        p.quantity = numbers.size();
        p.numbers = new ArrayList<>(numbers);
        p.time = now();
        g.purchases.add(p);
        g.nowcount += numbers.size();
        if (g.nowcount < g.count) {
            return null;
        }
        List<String> sold = new ArrayList<>();
        for (Purchase q : g.purchases) {
            if (q.drewnum == g.drewnum) {
                sold.addAll(q.numbers);
            }
        }
        Collections.sort(sold);
        int result = random.nextInt(100000);
        String number = sold.get(result % sold.size());
        Draw d = new Draw();
        d.goodsuid = g.goodsuid;
        d.drewnum = g.drewnum;
        d.number = number;
        d.drewurl = drawPage(d);
        for (Purchase q : g.purchases) {
            if (q.drewnum == g.drewnum && q.numbers.contains(number)) {
                d.useruid = q.useruid;
                d.nickname = q.nickname;
                d.headimgurl = q.headimgurl;
                d.ordertime = q.time;
            }
        }
        for (Purchase q : g.purchases) {
            if (q.drewnum == g.drewnum && q.useruid.equals(d.useruid)) {
                d.countorder += q.quantity;
            }
        }
        Date time = new Date();
        d.createtime = now();
        d.drewtime = d.createtime;
        d.lotterytype = "14-ssc";
        Calendar day = Calendar.getInstance();
        day.setTime(time);
        d.lotteryperiod = new SimpleDateFormat("yyyyMMdd").format(time) + "-"
                + String.format("%03d", (day.get(Calendar.HOUR_OF_DAY) * 60 + day.get(Calendar.MINUTE)) / 12 + 1);
        d.lotterynum = String.format("%05d", result).replaceAll("(\\d)(?=\\d)", "$1,");
        g.draws.add(d);
        for (Order o : orders) {
            if (g.goodsuid.equals(o.goodsuid) && o.drewnum == g.drewnum && !o.numbers.isEmpty()) {
                o.state = o.numbers.contains(number) ? "06-fw" : "06-fn";
            }
        }
        g.drewnum++;
        g.nowcount = 0;
        return d;
    }

    /**
     * The operator ships what waits in "06-3" with an address: an order (by its id or orderid,
     * every line of it) or a won item ("goodsuid:drewnum"). It moves to "06-4" with a tracking
     * number, which is answered.
     */
    public String ship(String what) throws ApiError {
        String trackingno = newId("SF7100");
        String[] item = what.split(":");
        if (item.length == 2) {
            Goods g = goods.get(item[0]);
            for (Draw d : g == null ? new ArrayList<Draw>() : g.draws) {
                if (String.valueOf(d.drewnum).equals(item[1])) {
                    shippable(d.state, d.address);
                    d.state = "06-4";
                    d.trackingno = trackingno;
                    d.expresscom = "顺丰速运";
                    d.sendtime = now();
                    return trackingno;
                }
            }
            throw ApiError.refuse("没有该中签记录");
        }
        List<Order> lines = new ArrayList<>();
        for (Order o : orders) {
            if (what.equals(o.id) || what.equals(o.orderid)) {
                shippable(o.state, o.address);
                lines.add(o);
            }
        }
        if (lines.isEmpty()) {
            throw ApiError.refuse("没有该订单");
        }
        for (Order o : lines) {
            o.state = "06-4";
            o.trackingno = trackingno;
            o.expresscom = "顺丰速运";
            o.sendtime = now();
        }
        return trackingno;
    }

    private static void shippable(String state, Address address) throws ApiError {
        if (!state.equals("06-3")) {
            throw ApiError.refuse("不是待发货状态");
        }
        if (address == null) {
            throw ApiError.refuse("尚未填写收货地址");
        }
    }
}
