/*
 * A plain stand-in for the feedback back end (/Feedback), which can't be had. It takes the user's
 * feedback as one JSON object in the "reqdata" parameter and stores it, answering
 * {"code":0,"message":...}; it refuses with another code a request it can't read, one from a user
 * who is not signed in (no openid and openkey), and one with no feedback text. received() shows
 * what it stored.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FeedbackBackEnd {

    static final int ERR_UNREADABLE = 1001, ERR_NOT_SIGNED_IN = 1002, ERR_EMPTY = 1003;

    private static final List<JSONObject> received = new ArrayList<JSONObject>();

    private FeedbackBackEnd() {
    }

    /** The feedback stored so far, oldest first. */
    public static synchronized List<JSONObject> received() {
        return new ArrayList<JSONObject>(received);
    }

    static synchronized void serve(HttpServer server) {
        received.clear();
        server.createContext("/Feedback", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int code;
                String message;
                try {
                    JSONObject feedback = new JSONObject(StandInServer.params(exchange).get("reqdata"));
                    if (feedback.optString("openid").isEmpty() || feedback.optString("openkey").isEmpty()) {
                        code = ERR_NOT_SIGNED_IN;
                        message = "not signed in";
                    } else if (feedback.optString("feedback").trim().isEmpty()) {
                        code = ERR_EMPTY;
                        message = "no feedback";
                    } else {
                        synchronized (FeedbackBackEnd.class) {
                            received.add(feedback);
                        }
                        code = 0;
                        message = "received";
                    }
                } catch (JSONException | NullPointerException e) {
                    code = ERR_UNREADABLE;
                    message = "unreadable request";
                }
                try {
                    StandInServer.answer(exchange, 200,
                            new JSONObject().put("code", code).put("message", message).toString());
                } catch (JSONException e) {
                    StandInServer.answer(exchange, 500, "{}");
                }
            }
        });
    }
}
