// Backend stand-in (stubs/server): the shoppingCart/* endpoints.
package stubserver;

import com.google.gson.JsonObject;

class CartApi {

    static void register(StandInServer server) {
        State state = server.state;
        server.on("shoppingCart/countGoodsInCart", call -> {
            JsonObject result = new JsonObject();
            String uid = call.uidOrEmpty();
            result.addProperty("count", uid.isEmpty() ? 0 : state.cart(uid).size());
            return result;
        });
    }
}
