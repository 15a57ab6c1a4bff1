/*
 * Stand-in for the app's content server, http://coc.example/, and for the video thumbnail host
 * img.youtube.com: neither can be had here. It keeps the layouts, builder bases and videos of
 * data.json beside it in memory and answers the calls the app makes:
 *   GET /contents/get_data/<hall>        that hall's layouts grouped by type ({"war":[{"Layout":..}],..})
 *   GET /builder_bases/get_data          every builder base ([{"Layout":..}, ..])
 *   GET /videos/get_data                 every video ([{"Video":..}, ..])
 *   GET /<section>/update_views|update_downloads|update_likes/<id>   adds one to that count
 *   GET /img/.. and thumbnails           a placeholder PNG
 * It listens on a free loopback port; start() points the JVM's HTTP proxy at it, so the app's URLs
 * reach it unchanged (the request line then carries the absolute URL).
 */
package example.coc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ContentServer {

    private static final String[] COUNTS = {"view", "download", "like"};
    private static final String[] TYPES = {"war", "farming", "trophy", "hybrid"};

    private final JsonObject mData;
    private final byte[] mPlaceholder;
    private final HttpServer mServer;

    private ContentServer() throws IOException {
        try (Reader reader = new InputStreamReader(resource("data.json"), StandardCharsets.UTF_8)) {
            mData = new JsonParser().parse(reader).getAsJsonObject();
        }
        try (InputStream in = resource("placeholder.png")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            mPlaceholder = out.toByteArray();
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server with the data file's contents and sends the JVM's HTTP traffic to it. */
    public static ContentServer start() throws IOException {
        ContentServer server = new ContentServer();
        System.setProperty("http.proxyHost", server.mServer.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.mServer.getAddress().getPort()));
        return server;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        mServer.stop(0);
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing " + name);
        }
        return in;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        String[] path = exchange.getRequestURI().getPath().replaceFirst("^/", "").split("/");
        try {
            // Every thumbnail request gets this same PNG, whatever its path; the real
            // img.youtube.com serves each video's own JPEG.
            if ("img.youtube.com".equals(host) || path[0].equals("img")) {
                send(exchange, 200, "image/png", mPlaceholder);
                return;
            }
            JsonElement body = answer(path);
            if (body == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The JSON answer to a data call, or null when the path names nothing here. */
    private JsonElement answer(String[] path) {
        if (path.length < 2 || !mData.has(path[0])) {
            return null;
        }
        JsonArray items = mData.getAsJsonArray(path[0]);
        String wrapper = path[0].equals("videos") ? "Video" : "Layout";
        if (path[1].equals("get_data")) {
            if (path[0].equals("contents")) {
                return path.length == 3 ? hallByType(items, path[2]) : null;
            }
            JsonArray all = new JsonArray();
            for (JsonElement item : items) {
                all.add(wrap(wrapper, item));
            }
            return all;
        }
        if (path.length == 3 && path[1].startsWith("update_") && !path[0].equals("videos")) {
            String count = path[1].substring("update_".length()).replaceFirst("s$", "");
            JsonObject item = find(items, path[2]);
            if (item == null || !java.util.Arrays.asList(COUNTS).contains(count)) {
                return null;
            }
            long value = Long.parseLong(item.get(count).getAsString()) + 1;
            item.addProperty(count, String.valueOf(value));
            return wrap(wrapper, item);
        }
        return null;
    }

    /** One array per type that the hall has layouts of; a type it has none of is left out. */
    private static JsonObject hallByType(JsonArray items, String hall) {
        JsonObject byType = new JsonObject();
        for (String type : TYPES) {
            for (JsonElement item : items) {
                JsonObject layout = item.getAsJsonObject();
                if (layout.get("hall").getAsString().equals(hall)
                        && layout.get("type").getAsString().equals(type)) {
                    if (!byType.has(type)) {
                        byType.add(type, new JsonArray());
                    }
                    byType.getAsJsonArray(type).add(wrap("Layout", layout));
                }
            }
        }
        return byType;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject wrap(String name, JsonElement item) {
        JsonObject wrapped = new JsonObject();
        wrapped.add(name, item.deepCopy());
        return wrapped;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
