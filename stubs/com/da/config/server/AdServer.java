package com.da.config.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad-config and recommended-apps server, which can't be had. It works from its
 * data folder (stubs/data/ads):
 * - ad_config.json: the ad configuration DaMixggIntentService stores (caps, intervals, da_mix);
 * - recommend.json: the recommended apps in the form AppRecommendIntentService reads; their icon
 *   and big_resource name files under files/, which the reply turns into URLs of this server.
 * It answers /ad/config.php, /personal/config.php (any query) and /files/NAME.
 * Run: java com.da.config.server.AdServer [port [data folder]] (8809, stubs/data/ads); the app's
 * ad_server setting (string ad_server, or "ad_server" in the damixgg_pref preferences) points at it.
 */
public class AdServer {
    private final HttpServer server;
    private final File data;
    private final Map<String, Integer> requests = new HashMap<>();

    public AdServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8809;
        File data = new File(args.length > 1 ? args[1] : "stubs/data/ads");
        System.out.println("ad server at " + new AdServer(data, port).getUrl());
    }

    /** The base URL that the app's ad_server setting takes. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many times a path was asked for. */
    public synchronized int getRequestCount(String path) {
        return requests.getOrDefault(path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.merge(path, 1, Integer::sum);
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/ad/config.php")) {
                send(exchange, "application/json", read(new File(data, "ad_config.json")));
            } else if (path.equals("/personal/config.php")) {
                send(exchange, "application/json", recommendations(base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && !path.contains("..")) {
                File file = new File(data, path.substring(1));
                if (file.isFile()) {
                    send(exchange, path.endsWith(".png") ? "image/png" : "application/octet-stream", read(file));
                } else {
                    sendError(exchange, 404);
                }
            } else {
                sendError(exchange, 404);
            }
        } catch (RuntimeException e) {
            sendError(exchange, 500);
        }
    }

    /** recommend.json with each app's icon and big_resource turned into this server's URLs. */
    private String recommendations(String base) throws IOException {
        JsonArray list = JsonParser.parseString(new String(read(new File(data, "recommend.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement entry : list) {
            for (Map.Entry<String, JsonElement> app : entry.getAsJsonObject().entrySet()) {
                JsonObject value = app.getValue().getAsJsonObject();
                if (value.has("recents")) {
                    for (JsonElement recent : value.getAsJsonArray("recents")) {
                        linkFiles(recent.getAsJsonObject(), base);
                    }
                } else {
                    linkFiles(value, base);
                }
            }
        }
        return list.toString();
    }

    private static void linkFiles(JsonObject app, String base) {
        for (String key : new String[]{"icon", "big_resource"}) {
            if (app.has(key)) {
                app.addProperty(key, base + "/files/" + app.get(key).getAsString());
            }
        }
    }

    private static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendError(HttpExchange exchange, int code) throws IOException {
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }
}
