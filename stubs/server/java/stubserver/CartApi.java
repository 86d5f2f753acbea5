// Backend stand-in (stubs/server): the shoppingCart/* endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class CartApi {

    static void register(StandInServer server) {
        State state = server.state;
        server.on("shoppingCart/countGoodsInCart", call -> {
            JsonObject result = new JsonObject();
            String uid = call.uidOrEmpty();
            result.addProperty("count", uid.isEmpty() ? 0 : state.cart(uid).size());
            return result;
        });

        // The whole cart; both pages show every line (the direct-buy page greys the lines of
        // goods that cannot be bought outright).
        server.on("shoppingCart/getCartByJson", call -> {
            JsonArray list = new JsonArray();
            for (State.CartLine line : state.cart(call.uid())) {
                State.Goods g = state.goods.get(line.goodsuid);
                JsonObject item = new JsonObject();
                item.addProperty("goodsuid", g.goodsuid);
                item.addProperty("title", g.title);
                item.addProperty("subtitle", g.subtitle);
                item.addProperty("squareimgurl", g.squareimgurl);
                item.addProperty("goodszone", g.goodszone);
                item.addProperty("goodstype", g.goodstype);
                item.addProperty("isbuy", g.isbuy);
                item.addProperty("buynow", String.valueOf(g.buynow));
                item.addProperty("price", g.price);
                item.addProperty("count", g.count);
                item.addProperty("nowcount", g.nowcount);
                item.addProperty("surplus", g.surplus());
                item.addProperty("drewnum", g.drewnum);
                item.addProperty("maxCount", Math.min(g.maxCount, g.surplus()));
                item.addProperty("buyQuantity", line.quantity);
                item.add("numbers", server.gson.toJsonTree(line.numbers));
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return result;
        });

        server.on("shoppingCart/minusGoodsToCart", call -> {
            State.CartLine line = line(state, call);
            if (line.quantity <= 1) {
                throw ApiError.refuse("商品数量不能少于1件");
            }
            line.quantity--;
            return null;
        });

        server.on("shoppingCart/deleteGoodsInCart", call -> {
            state.cart(call.uid()).remove(line(state, call));
            return null;
        });

        server.on("shoppingCart/clearGoodsInCart", call -> {
            state.cart(call.uid()).clear();
            return null;
        });

        // Replaces the numbers a pre-buy line holds; the line then buys one share per number.
        // Numbers sold meanwhile are sorted out when the order is placed (order/placeOrderCheck).
        server.on("shoppingCart/putNumbersToGoods", call -> {
            State.CartLine line = line(state, call);
            State.Goods g = state.goods.get(line.goodsuid);
            List<String> numbers = new ArrayList<>();
            JsonElement sent = call.parameters.get("numbers");
            if (sent != null && sent.isJsonArray()) {
                for (JsonElement n : sent.getAsJsonArray()) {
                    numbers.add(n.getAsString());
                }
            }
            for (String n : numbers) {
                if (!n.matches("\\d+") || Long.parseLong(n) < State.FIRST_NUMBER
                        || Long.parseLong(n) >= State.FIRST_NUMBER + g.count) {
                    throw ApiError.refuse("号码" + n + "不在本期号码之内");
                }
            }
            if (new HashSet<>(numbers).size() < numbers.size()) {
                throw ApiError.refuse("号码不能重复");
            }
            if (numbers.size() > Math.min(g.maxCount, g.surplus())) {
                throw ApiError.refuse("最多可选" + Math.min(g.maxCount, g.surplus()) + "个号码");
            }
            line.numbers = numbers;
            if (!numbers.isEmpty()) {
                line.quantity = numbers.size();
            }
            return null;
        });
    }

    /** The user's cart line of the goods named by the goodsuid parameter. */
    static State.CartLine line(State state, Call call) throws ApiError {
        for (State.CartLine line : state.cart(call.uid())) {
            if (line.goodsuid.equals(call.text("goodsuid"))) {
                return line;
            }
        }
        throw ApiError.refuse("清单中没有该商品");
    }
}
