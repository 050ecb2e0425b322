/*
 * A plain stand-in for the speaker's photo album (the speaker is a device, not rebuilt), the
 * speaker's answer to data point 100025: the speaker serves its photos over HTTP on its own
 * address, here a small server on 127.0.0.1, and answers where: {"ip", "port", "dir"}. The server
 * answers GET /getPhotoList?dirPath=<dir> with {"photoContentEntityList": [{"uri", "thumbUri"}]},
 * oldest photo first, and GET <dir>/<name> with the photo's file. addPhoto puts a photo on it;
 * leaveNetwork takes the phone off the speaker's network.
 */
package com.tencent.device.JNICallCenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SpeakerPhotos implements Speaker.Answer {

    static final int PROPERTY_ID = 100025;
    private static final String DIR = "/photos";

    /** One speaker's photos, by file name in the order they were taken, and its server. */
    private static final class Album {
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        HttpServer server;
        int port;
        boolean away;
    }

    private static final Map<Long, Album> albums = new HashMap<Long, Album>();

    /** A photo the speaker with this din takes, or that is put on it, under a file name. */
    public static synchronized void addPhoto(long din, String name, byte[] content) {
        album(din).files.put(name, content.clone());
    }

    /** The phone leaves the speaker's network: the speaker's server can't be reached from it. */
    public static synchronized void leaveNetwork(long din) {
        Album album = album(din);
        if (album.server != null) {
            album.server.stop(0);
            album.server = null;
        }
        album.away = true;
    }

    static synchronized void reset() {
        for (Album album : albums.values()) {
            if (album.server != null) {
                album.server.stop(0);
            }
        }
        albums.clear();
    }

    @Override
    public DataPoint[] answer(long din, DataPoint dataPoint) {
        try {
            String where = new JSONObject().put("ip", "127.0.0.1").put("port", String.valueOf(port(din)))
                    .put("dir", DIR).toString();
            return new DataPoint[]{new DataPoint("set_data_point", PROPERTY_ID, "string", where)};
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static synchronized int port(final long din) throws IOException {
        Album album = album(din);
        if (album.server == null && !album.away) {
            album.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            album.server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(din, exchange);
                }
            });
            album.server.start();
            album.port = album.server.getAddress().getPort();
        }
        return album.port;
    }

    private static void serve(long din, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] body;
        String type = "application/json";
        synchronized (SpeakerPhotos.class) {
            Album album = album(din);
            if ("/getPhotoList".equals(path)) {
                JSONArray list = new JSONArray();
                if (("dirPath=" + DIR).equals(query)) {
                    String base = "http://127.0.0.1:" + album.port + DIR + "/";
                    for (String name : album.files.keySet()) {
                        try {
                            list.put(new JSONObject().put("uri", base + name).put("thumbUri", base + name));
                        } catch (JSONException e) {
                            throw new IOException(e);
                        }
                    }
                }
                body = ("{\"photoContentEntityList\":" + list + "}").getBytes("UTF-8");
            } else if (path.startsWith(DIR + "/")) {
                body = album.files.get(path.substring(DIR.length() + 1));
                type = "image/jpeg";
            } else {
                body = null;
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Album album(long din) {
        Album album = albums.get(din);
        if (album == null) {
            album = new Album();
            albums.put(din, album);
        }
        return album;
    }
}
