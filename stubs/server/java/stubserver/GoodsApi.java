// Backend stand-in (stubs/server): browsing goods (goods/*, goodsDraw/announceByJson), the home
// banners, the app version, and putting goods in the cart.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class GoodsApi {

    static void register(StandInServer server) {
        State state = server.state;

        server.on("common/getVersion", call -> state.seed.getAsJsonObject("version"));

        server.on("announcement/getByJson", call -> {
            JsonObject result = new JsonObject();
            result.add("list", state.seed.has("banners") ? state.seed.getAsJsonArray("banners") : new JsonArray());
            return result;
        });

        server.on("goods/searchByJson", call -> {
            String zone = call.text("goodszone");
            String type = call.text("goodstype");
            String keyword = call.text("keyword");
            boolean overseas = call.text("type").equals("overseas");
            List<State.Goods> found = new ArrayList<>();
            for (State.Goods g : state.goods.values()) {
                if ((zone.isEmpty() || zone.equals(g.goodszone))
                        && (type.isEmpty() || type.equals(g.goodstype))
                        && (keyword.isEmpty() || g.title.contains(keyword))
                        && (!overseas || g.isoverseas.equals("01-1"))) {
                    found.add(g);
                }
            }
            String orderBy = call.text("orderBy").isEmpty() ? "hot" : call.text("orderBy");
            switch (orderBy) {
                case "hot":
                    found.sort(Comparator.comparingInt((State.Goods g) -> g.pageview).reversed());
                    break;
                case "outawaytime desc":
                    found.sort(Comparator.comparing((State.Goods g) -> g.outawaytime).reversed());
                    break;
                case "nowcount/count desc":
                    found.sort(Comparator.comparingDouble((State.Goods g) -> (double) g.nowcount / g.count).reversed());
                    break;
                default:
                    throw ApiError.refuse("不支持的排序方式");
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalRecord", found.size());
            result.addProperty("totalPage", (found.size() + pageSize(call) - 1) / pageSize(call));
            JsonArray page = new JsonArray();
            for (State.Goods g : page(call, found)) {
                JsonObject item = new JsonObject();
                item.addProperty("goodsuid", g.goodsuid);
                item.addProperty("title", g.title);
                item.addProperty("goodszone", g.goodszone);
                item.addProperty("squareimgurl", g.squareimgurl);
                item.addProperty("buynow", g.buynow);
                item.addProperty("count", g.count);
                item.addProperty("nowcount", g.nowcount);
                item.addProperty("surplus", g.surplus());
                item.addProperty("progress", g.progress());
                item.addProperty("maxCount", Math.min(g.maxCount, g.surplus()));
                page.add(item);
            }
            result.addProperty("orderBy", orderBy);
            result.add("pageData", page);
            return result;
        });

        server.on("goods/breowseGoodsDetailByJson", call -> {
            State.Goods g = goods(state, call);
            g.pageview++;
            State.User user = state.users.get(call.uidOrEmpty());
            boolean compensatory = g.iscompensatory.equals("01-1");
            int points = user == null || !compensatory ? 0 : user.compensatory;
            // On compensatory goods, compensation points (at most maxcompensatory of them) pay
            // towards compensatoryprice; what they leave open is paid as a difference, and nothing
            // left open means exchangeable. Other goods take no points.
            int missing = Math.max(0, g.compensatoryprice - Math.min(points, g.maxcompensatory));
            JsonObject result = new JsonObject();
            result.addProperty("goodsuid", g.goodsuid);
            result.addProperty("title", g.title);
            result.addProperty("goodszone", g.goodszone);
            result.addProperty("price", g.price);
            result.addProperty("count", g.count);
            result.addProperty("drewnum", g.drewnum);
            result.addProperty("isbuy", g.isbuy);
            result.addProperty("buynow", g.buynow);
            result.addProperty("nowcount", g.nowcount);
            result.addProperty("surplus", g.surplus());
            result.addProperty("progress", g.progress());
            result.addProperty("maxCount", Math.min(g.maxCount, g.surplus()));
            result.addProperty("squareimgurl", g.squareimgurl);
            result.addProperty("squareimgurl1", g.squareimgurl1);
            result.addProperty("squareimgurl2", g.squareimgurl2);
            result.addProperty("squareimgurl3", g.squareimgurl3);
            result.addProperty("squareimgurl4", g.squareimgurl4);
            result.addProperty("pcdetailsurl", g.pcdetailsurl);
            result.addProperty("iscompensatory", g.iscompensatory);
            result.addProperty("compensatoryprice", g.compensatoryprice);
            result.addProperty("maxcompensatory", g.maxcompensatory);
            result.addProperty("compensatoryIntegral", points);
            result.addProperty("need", missing);
            result.addProperty("difference", missing);
            result.addProperty("exchangeable", compensatory && missing == 0 ? "01-1" : "01-0");
            return result;
        });

        server.on("goods/nowJoinByJson", call -> {
            State.Goods g = goods(state, call);
            List<State.Purchase> current = new ArrayList<>();
            for (State.Purchase p : g.purchases) {
                if (p.drewnum == g.drewnum) {
                    current.add(0, p);
                }
            }
            JsonArray page = new JsonArray();
            for (State.Purchase p : current) {
                JsonObject item = new JsonObject();
                item.addProperty("nickname", p.nickname);
                item.addProperty("headimgurl", p.headimgurl);
                item.addProperty("countorder", p.quantity);
                item.addProperty("createtime", p.time);
                page.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("pageData", page);
            return result;
        });

        server.on("goods/goodsDrewByJson", call -> {
            State.Goods g = goods(state, call);
            JsonArray list = new JsonArray();
            for (int i = g.draws.size() - 1; i >= 0; i--) {
                State.Draw d = g.draws.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("drewnum", d.drewnum);
                item.addProperty("number", d.number);
                item.addProperty("nickname", d.nickname);
                item.addProperty("headimgurl", d.headimgurl);
                item.addProperty("countorder", d.countorder);
                item.addProperty("ordertime", d.ordertime);
                item.addProperty("drewtime", d.drewtime);
                item.addProperty("drewurl", d.drewurl);
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });

        server.on("goodsDraw/announceByJson", call -> {
            List<State.Draw> draws = new ArrayList<>();
            for (State.Goods g : state.goods.values()) {
                draws.addAll(g.draws);
            }
            draws.sort(Comparator.comparing((State.Draw d) -> d.drewtime).reversed());
            JsonArray list = new JsonArray();
            for (State.Draw d : page(call, draws)) {
                State.Goods g = state.goods.get(d.goodsuid);
                JsonObject item = new JsonObject();
                item.addProperty("title", g.title);
                item.addProperty("squareimgurl", g.squareimgurl);
                item.addProperty("countorder", d.countorder);
                item.addProperty("number", d.number);
                item.addProperty("createtime", d.createtime);
                item.addProperty("drewtime", d.drewtime);
                item.addProperty("lotterytypename", d.lotterytype.equals("14-qxc") ? "七星彩" : "时时彩");
                item.addProperty("lotteryperiod", d.lotteryperiod);
                item.addProperty("lotterynum", d.lotterynum);
                item.addProperty("drewurl", d.drewurl);
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("totalPage", (draws.size() + pageSize(call) - 1) / pageSize(call));
            result.add("list", list);
            return result;
        });

        server.on("shoppingCart/addGoodsToCart", call -> {
            String uid = call.uid();
            State.Goods g = goods(state, call);
            int quantity = call.number("quantity", 1);
            List<State.CartLine> cart = state.cart(uid);
            State.CartLine line = null;
            for (State.CartLine l : cart) {
                if (l.goodsuid.equals(g.goodsuid)) {
                    line = l;
                }
            }
            int inCart = line == null ? 0 : line.quantity;
            if (g.surplus() <= 0) {
                throw ApiError.refuse("该商品已售罄");
            }
            if (quantity < 1 || inCart + quantity > g.surplus()) {
                throw ApiError.refuse("剩余名额不足");
            }
            if (line == null) {
                line = new State.CartLine();
                line.goodsuid = g.goodsuid;
                cart.add(line);
            }
            line.quantity += quantity;
            return null;
        });
    }

    private static int pageSize(Call call) {
        return Math.max(1, call.number("pageSize", 10));
    }

    /** Page pageNum (from 1, default 1) of pageSize (default 10) items. */
    private static <T> List<T> page(Call call, List<T> all) {
        int from = Math.max(0, (call.number("pageNum", 1) - 1) * pageSize(call));
        return all.subList(Math.min(from, all.size()), Math.min(from + pageSize(call), all.size()));
    }

    /** The goods item named by the goodsuid parameter. */
    private static State.Goods goods(State state, Call call) throws ApiError {
        State.Goods g = state.goods.get(call.text("goodsuid"));
        if (g == null) {
            throw ApiError.refuse("商品不存在");
        }
        return g;
    }
}
