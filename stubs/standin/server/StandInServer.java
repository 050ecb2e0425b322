/*
 * A plain stand-in for the app's web back ends, which can't be had: one HTTP server on this
 * machine's loopback that serves the paths of each back end. A run or a test starts it, which also
 * points the app's "debug.server.host" setting (AppConfig.serverUrl) at it.
 */
package standin.server;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qspeakerclient.core.GlobalContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server once, with every back end, and points the app at it; gives its base URL. */
    public static synchronized String start(Context context) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // the back ends, each serving its own paths:
            FeedbackBackEnd.serve(server);
            SkillConfigBackEnd.serve(server);
            SmartHomeBackEnd.serve(server);
            WeChatBackEnd.serve(server);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        context.getSharedPreferences("Preferences.for." + GlobalContext.currentProcessName(), 0)
                .edit().putString("debug.server.host", base).commit();
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The request's query and, for a form POST, its body, as decoded names and values. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(read(exchange.getRequestBody()), UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
