/*
 * A plain stand-in for the config server (skill/...) that publishes the skill lists home's
 * discovery tab shows, one list per sign-in kind (qq_latest.json, wechat_latest.json); it can't be
 * had. It serves each list as the skills were published to it (the outside world publishes), and
 * answers 404 for a list that has none, so the app keeps the list it has.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class SkillConfigBackEnd {

    private static final String PATH = "/skill/";
    private static final String SUFFIX = "_latest.json";

    /** The published skills of each list, by the list's name ("qq", "wechat"). */
    private static final Map<String, JSONArray> lists = new HashMap<String, JSONArray>();

    private SkillConfigBackEnd() {
    }

    /** Publishes a skill on a list: its name, the title shown and what to say to it. */
    public static synchronized void publish(String list, String appName, String title, String... sayings)
            throws JSONException {
        JSONArray skills = lists.get(list);
        if (skills == null) {
            skills = new JSONArray();
            lists.put(list, skills);
        }
        skills.put(new JSONObject().put("appName", appName).put("title", title).put("iconUrl", "")
                .put("operation", new JSONArray(Arrays.asList(sayings))));
    }

    static synchronized void serve(HttpServer server) {
        lists.clear();
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String file = exchange.getRequestURI().getPath().substring(PATH.length());
                JSONArray skills;
                synchronized (SkillConfigBackEnd.class) {
                    skills = file.endsWith(SUFFIX) ? lists.get(file.substring(0, file.length() - SUFFIX.length())) : null;
                }
                try {
                    StandInServer.answer(exchange, skills == null ? 404 : 200,
                            skills == null ? "{}" : new JSONObject().put("skills", skills).toString());
                } catch (JSONException e) {
                    StandInServer.answer(exchange, 500, "{}");
                }
            }
        });
    }
}
