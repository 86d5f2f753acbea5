// Backend stand-in (stubs/server): one signed request, its parameters and its session.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Call {

    public final String path;
    public final JsonObject parameters;
    /** Every form field, for the fields sent beside parameters (selectNumbers<uid>). */
    public final Map<String, String> form;
    final Session session;

    Call(String path, JsonObject parameters, Map<String, String> form, Session session) {
        this.path = path;
        this.parameters = parameters;
        this.form = form;
        this.session = session;
    }

    /** The parameter as text, or "" when it is missing or null. */
    public String text(String name) {
        JsonElement value = parameters.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The parameter as a whole number, or fallback when it is missing or empty. */
    public int number(String name, int fallback) {
        String value = text(name);
        return value.isEmpty() ? fallback : (int) Double.parseDouble(value);
    }

    /** The logged-in user's uid, or "" when the session has none. */
    public String uidOrEmpty() {
        return session.uid == null ? "" : session.uid;
    }

    /** The logged-in user's uid; code 101 when nobody is logged in. */
    public String uid() throws ApiError {
        if (session.uid == null) {
            throw new ApiError(StandInServer.NOT_LOGGED_IN, "请先登录");
        }
        return session.uid;
    }

    public void login(String uid) {
        session.uid = uid;
    }

    public void logout() {
        session.uid = null;
    }
}
