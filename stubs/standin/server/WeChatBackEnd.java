/*
 * A plain stand-in for WeChat's web API (/sns/...), which can't be had. The WeChat stand-in
 * (WXAPIFactory) has it issue each sign-in's authorization code; /sns/oauth2/access_token takes a
 * code once, from the app it was issued to, and answers the openid with a fresh access_token and
 * refresh_token; /sns/userinfo answers the nickname and picture URL (on a host that doesn't resolve:
 * the stand-in has no pictures) of the user that an access token was issued to. Anything else is
 * refused with WeChat's errcode and errmsg.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class WeChatBackEnd {

    static final int ERR_CODE = 40029, ERR_TOKEN = 40001;
    private static final int EXPIRES_IN_SECONDS = 7200;

    /** Codes not yet taken: app id and openid of each. */
    private static final Map<String, String[]> codes = new HashMap<String, String[]>();
    /** Access tokens issued, and the openid of each. */
    private static final Map<String, String> tokens = new HashMap<String, String>();

    private WeChatBackEnd() {
    }

    /** Issues an authorization code for the user's sign-in to the app. */
    public static synchronized String issueCode(String appId, String openId) {
        String code = random();
        codes.put(code, new String[]{appId, openId});
        return code;
    }

    static void serve(HttpServer server) {
        server.createContext("/sns/oauth2/access_token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange);
                String[] grant;
                String accessToken = random();
                synchronized (WeChatBackEnd.class) {
                    grant = codes.get(params.get("code"));
                    if (grant != null && grant[0].equals(params.get("appid"))) {
                        codes.remove(params.get("code"));
                        tokens.put(accessToken, grant[1]);
                    } else {
                        grant = null;
                    }
                }
                try {
                    answer(exchange, grant == null ? error(ERR_CODE, "invalid code")
                            : new JSONObject().put("access_token", accessToken).put("expires_in", EXPIRES_IN_SECONDS)
                            .put("refresh_token", random()).put("openid", grant[1]).put("scope", "snsapi_userinfo"));
                } catch (JSONException e) {
                    StandInServer.answer(exchange, 500, "{}");
                }
            }
        });
        server.createContext("/sns/userinfo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = StandInServer.params(exchange);
                String openId = params.get("openid");
                boolean valid;
                synchronized (WeChatBackEnd.class) {
                    valid = openId != null && openId.equals(tokens.get(params.get("access_token")));
                }
                try {
                    answer(exchange, !valid ? error(ERR_TOKEN, "invalid credential")
                            : new JSONObject().put("openid", openId).put("nickname", "微信用户" + openId.substring(0, 4))
                            .put("sex", 0).put("province", "").put("city", "").put("country", "CN")
                            .put("headimgurl", "https://wx-user.invalid/" + openId + "/132")
                            .put("privilege", new JSONArray()));
                } catch (JSONException e) {
                    StandInServer.answer(exchange, 500, "{}");
                }
            }
        });
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("errcode", code).put("errmsg", message);
    }

    private static void answer(HttpExchange exchange, JSONObject body) throws IOException {
        StandInServer.answer(exchange, 200, body.toString());
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
