// Backend stand-in (stubs/server): the user's delivery addresses (deliveryAddress/*).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AddressApi {

    static void register(StandInServer server) {
        State state = server.state;

        // All of the user's addresses, or with uid only that one (the edit form).
        server.on("deliveryAddress/getListByJson", call -> {
            List<State.Address> list = new ArrayList<>(state.addresses(call.uid()));
            if (!call.text("uid").isEmpty()) {
                list.clear();
                list.add(address(state, call));
            }
            JsonObject result = new JsonObject();
            result.add("list", server.gson.toJsonTree(list));
            return result;
        });

        // Adds an address, or with uid changes that one. The first address, and one sent with
        // isdefault "01-1", becomes the default.
        server.on("deliveryAddress/editCheck", call -> {
            List<State.Address> list = state.addresses(call.uid());
            State.Address a = call.text("uid").isEmpty() ? null : address(state, call);
            String fullname = call.text("fullname").trim();
            String mobile = call.text("mobile");
            String detail = call.text("addressdetail").trim();
            String areaName = areaName(state, call.text("xzqhcode"));
            if (fullname.isEmpty()) {
                throw ApiError.refuse("请输入姓名");
            }
            if (!mobile.matches("1\\d{10}")) {
                throw ApiError.refuse("请输入正确的手机号");
            }
            if (detail.isEmpty()) {
                throw ApiError.refuse("请输入详细地址");
            }
            if (areaName == null) {
                throw ApiError.refuse("请选择所在区域");
            }
            if (a == null) {
                a = new State.Address();
                a.uid = state.newId("a");
                a.useruid = call.uid();
                list.add(a);
            }
            a.fullname = fullname;
            a.mobile = mobile;
            a.xzqhcode = call.text("xzqhcode");
            a.xzqhcodename = areaName;
            a.postcode = call.text("postcode");
            a.addressdetail = detail;
            if (list.size() == 1 || call.text("isdefault").equals("01-1")) {
                makeDefault(list, a);
            }
            JsonObject result = new JsonObject();
            result.addProperty("uid", a.uid);
            return result;
        });

        server.on("deliveryAddress/setDefault", call -> {
            makeDefault(state.addresses(call.uid()), address(state, call));
            return null;
        });

        // Deleting the default address makes the first one left the default.
        server.on("deliveryAddress/delete", call -> {
            List<State.Address> list = state.addresses(call.uid());
            State.Address a = address(state, call);
            list.remove(a);
            if (a.isdefault.equals("01-1") && !list.isEmpty()) {
                makeDefault(list, list.get(0));
            }
            return null;
        });
    }

    /** The user's address named by the uid parameter. */
    private static State.Address address(State state, Call call) throws ApiError {
        for (State.Address a : state.addresses(call.uid())) {
            if (a.uid.equals(call.text("uid"))) {
                return a;
            }
        }
        throw ApiError.refuse("收货地址不存在");
    }

    private static void makeDefault(List<State.Address> list, State.Address chosen) {
        for (State.Address a : list) {
            a.isdefault = a == chosen ? "01-1" : "01-0";
        }
    }

    /**
     * The full name of an area code of the seed's area tree, as the area picker shows it ("广东省
     * 广州市 天河区", or "广东省 东莞市" for a city without districts); null for a code that is not
     * a district or such a city.
     */
    static String areaName(State state, String code) {
        for (JsonElement p : state.seed.getAsJsonArray("areas")) {
            JsonObject province = p.getAsJsonObject();
            for (JsonElement c : province.getAsJsonArray("child")) {
                JsonObject city = c.getAsJsonObject();
                String cityName = province.get("name").getAsString() + " " + city.get("name").getAsString();
                if (city.get("isnode").getAsString().equals("1")) {
                    if (city.get("code").getAsString().equals(code)) {
                        return cityName;
                    }
                    continue;
                }
                JsonArray districts = city.getAsJsonArray("child");
                for (JsonElement d : districts) {
                    if (d.getAsJsonObject().get("code").getAsString().equals(code)) {
                        return cityName + " " + d.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return null;
    }

    /** An address as the app sends it for an order or a won item (the fields beside the parameters' own). */
    static State.Address fromCall(State state, Call call) throws ApiError {
        State.Address a = new State.Address();
        a.uid = state.newId("a");
        a.useruid = call.uid();
        a.fullname = call.text("fullname");
        a.mobile = call.text("mobile");
        a.xzqhcode = call.text("xzqhcode");
        a.xzqhcodename = areaName(state, a.xzqhcode);
        a.postcode = call.text("postcode");
        a.addressdetail = call.text("addressdetail");
        if (a.fullname.isEmpty() || a.mobile.isEmpty() || a.xzqhcodename == null) {
            throw ApiError.refuse("请填写收货地址");
        }
        return a;
    }
}
