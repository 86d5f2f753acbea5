// Backend stand-in (stubs/server): the in-memory state every endpoint works on, seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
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
    }

    /** One line of a user's cart: a goods item and how many shares or pieces. */
    public static class CartLine {
        public String goodsuid;
        public int quantity;
    }

    /** The seed file as it was read, for the config parts that endpoints hand out. */
    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, List<CartLine>> carts = new LinkedHashMap<>();

    private State(JsonObject seed) {
        this.seed = seed;
    }

    static State seeded() throws Exception {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new State(new Gson().fromJson(in, JsonObject.class));
        }
    }

    public List<CartLine> cart(String uid) {
        return carts.computeIfAbsent(uid, u -> new ArrayList<>());
    }
}
