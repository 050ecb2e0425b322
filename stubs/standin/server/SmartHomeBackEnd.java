/*
 * A plain stand-in for the platform's smart-home web back end (cgi-bin/app/...), which can't be
 * had. Each account, named by its tiny id and proven by its A2 ticket, has a smart home: the
 * devices its linked device makers' accounts hold (the outside world links them), the devices a
 * discovery has found among those, its device groups and its scenes. A discovery answers at once
 * and pushes what it found to the app through the platform, as the real back end does.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.device.JNICallCenter.PlatformCloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SmartHomeBackEnd {

    private static final String PATH = "/cgi-bin/app/";
    private static final int OK = 0;
    private static final int ERR_NOT_FOUND = 1;
    private static final int ERR_BAD_DATA = 2;
    private static final int ERR_TICKET = 401;

    /** One account's smart home; devices and groups are JSON as the app reads them. */
    private static final class Home {
        final List<JSONObject> linked = new ArrayList<JSONObject>();
        final List<JSONObject> devices = new ArrayList<JSONObject>();
        final List<JSONObject> groups = new ArrayList<JSONObject>();
        final List<JSONObject> scenes = new ArrayList<JSONObject>();
        int groupCount;
    }

    private static final Map<Long, Home> homes = new HashMap<Long, Home>();

    private SmartHomeBackEnd() {
    }

    static synchronized void serve(HttpServer server) {
        homes.clear();
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange);
                String action = exchange.getRequestURI().getPath().substring(PATH.length());
                try {
                    JSONObject answer = answer(action, params);
                    StandInServer.answer(exchange, answer == null ? 404 : 200, String.valueOf(answer));
                } catch (JSONException | RuntimeException e) {
                    StandInServer.answer(exchange, 200, "{\"code\":" + ERR_BAD_DATA + ",\"msg\":\"bad data\"}");
                }
            }
        });
    }

    /** A device of a maker's account linked to this account: found by the next discovery. */
    public static synchronized void linkDevice(long tinyId, String id, String name, String manufacture) {
        try {
            home(tinyId).linked.add(new JSONObject().put("Id", id).put("name", name).put("remarkName", name)
                    .put("deviceId", id).put("manufacture", manufacture));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A scene of the account's device makers, synced to the account. */
    public static synchronized void addScene(long tinyId, String name) {
        try {
            home(tinyId).scenes.add(new JSONObject().put("name", name));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The account's found device with this id, as the back end keeps it; null for none. */
    public static synchronized JSONObject device(long tinyId, String id) {
        return find(home(tinyId).devices, "Id", id);
    }

    /** The account's groups, as the back end keeps them. */
    public static synchronized List<JSONObject> groups(long tinyId) {
        return new ArrayList<JSONObject>(home(tinyId).groups);
    }

    private static synchronized JSONObject answer(String action, Map<String, String> params) throws JSONException {
        long tinyId;
        try {
            tinyId = Long.parseLong(params.get("tinyId"));
        } catch (NumberFormatException e) {
            return result(ERR_TICKET, "no account");
        }
        if (!PlatformCloud.isTicket(tinyId, params.get("A2"))) {
            return result(ERR_TICKET, "invalid A2");
        }
        Home home = home(tinyId);
        if ("smarthome_discovery".equals(action)) {
            JSONArray found = new JSONArray();
            for (JSONObject device : home.linked) {
                if (find(home.devices, "Id", device.getString("Id")) == null) {
                    home.devices.add(device);
                    found.put(device);
                }
            }
            PlatformCloud.pushDiscoverSkill(tinyId, new JSONObject().put("devices", found).toString());
            return result(OK, "");
        } else if ("query_mydevicesandgroup".equals(action)) {
            return result(OK, "").put("devices", new JSONArray(home.devices))
                    .put("groups", new JSONArray(home.groups)).put("scenes", new JSONArray(home.scenes));
        } else if ("update_device".equals(action)) {
            JSONObject remark = new JSONObject(params.get("data"));
            JSONObject device = find(home.devices, "Id", remark.optString("Id"));
            if (device == null) {
                return result(ERR_NOT_FOUND, "no such device");
            }
            device.put("remarkName", remark.getString("remarkName")).put("location", remark.optString("location"));
            return result(OK, "");
        } else if ("add_group".equals(action)) {
            JSONObject group = new JSONObject(params.get("data")).getJSONObject("groups");
            home.groups.add(new JSONObject().put("Id", "group" + (++home.groupCount))
                    .put("name", group.getString("name")).put("Ids", group.optJSONArray("Ids")));
            return result(OK, "");
        } else if ("update_group".equals(action) || "delete_group".equals(action)) {
            JSONArray groups = new JSONObject(params.get("data")).getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = find(home.groups, "Id", groups.getJSONObject(i).optString("Id"));
                if (group == null) {
                    return result(ERR_NOT_FOUND, "no such group");
                } else if ("delete_group".equals(action)) {
                    home.groups.remove(group);
                } else {
                    group.put("name", groups.getJSONObject(i).getString("name"))
                            .put("Ids", groups.getJSONObject(i).optJSONArray("Ids"));
                }
            }
            return result(OK, "");
        }
        return null;
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject item : list) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static Home home(long tinyId) {
        Home home = homes.get(tinyId);
        if (home == null) {
            home = new Home();
            homes.put(tinyId, home);
        }
        return home;
    }
}
