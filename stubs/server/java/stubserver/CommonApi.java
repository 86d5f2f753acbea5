// Backend stand-in (stubs/server): the common/* endpoints.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class CommonApi {

    static void register(StandInServer server) {
        State state = server.state;
        server.on("common/getRSAKey", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("modulus", server.publicKey().getModulus().toString(16));
            result.addProperty("pExponent", server.publicKey().getPublicExponent().toString(16));
            return result;
        });
        // Provinces with their cities (isnode "1" when a city has no districts) and districts (CityGson).
        server.on("common/getAreaDataByJson", call -> {
            JsonObject result = new JsonObject();
            result.add("data", state.seed.getAsJsonArray("areas"));
            return result;
        });
        // The city nearest to the position, with its province's name in front.
        server.on("common/getAreaByLocation", call -> {
            double longitude = Double.parseDouble(call.text("longitude"));
            double latitude = Double.parseDouble(call.text("latitude"));
            JsonObject nearest = null;
            String province = "";
            double best = Double.MAX_VALUE;
            for (JsonElement p : state.seed.getAsJsonArray("areas")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("child")) {
                    JsonObject city = c.getAsJsonObject();
                    double dx = city.get("lng").getAsDouble() - longitude;
                    double dy = city.get("lat").getAsDouble() - latitude;
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = city;
                        province = p.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", nearest.get("code").getAsString());
            result.addProperty("name", province + " " + nearest.get("name").getAsString());
            result.addProperty("postcode", nearest.get("postcode").getAsString());
            return result;
        });
        server.on("common/contactUs", call -> state.seed.getAsJsonObject("contact"));
    }
}
