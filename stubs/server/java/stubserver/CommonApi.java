// Backend stand-in (stubs/server): the common/* endpoints.
package stubserver;

import com.google.gson.JsonObject;

class CommonApi {

    static void register(StandInServer server) {
        server.on("common/getRSAKey", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("modulus", server.publicKey().getModulus().toString(16));
            result.addProperty("pExponent", server.publicKey().getPublicExponent().toString(16));
            return result;
        });
        // The area tree of the seed: provinces > cities (isnode "1" when a city has no districts) > districts.
        server.on("common/getAreaDataByJson", call -> {
            JsonObject result = new JsonObject();
            result.add("data", server.state.seed.getAsJsonArray("areas"));
            return result;
        });
    }
}
