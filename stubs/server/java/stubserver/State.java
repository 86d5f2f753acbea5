// Backend stand-in (stubs/server): the in-memory state every endpoint works on, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
    }

    /** The seed file as it was read, for the config parts that endpoints hand out. */
    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, List<CartLine>> carts = new LinkedHashMap<>();
    /** Goods by goodsuid, in seed order. */
    public final Map<String, Goods> goods = new LinkedHashMap<>();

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
                }
                goods.put(g.goodsuid, g);
            }
        }
    }

    static State seeded() throws Exception {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new State(new Gson().fromJson(in, JsonObject.class));
        }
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

    public List<CartLine> cart(String uid) {
        return carts.computeIfAbsent(uid, u -> new ArrayList<>());
    }
}
