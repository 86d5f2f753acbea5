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
    }
}
