package com.example.search.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the search page's server, which can't be had: it serves the hot words, top sites
 * and news of the country asked (?country=us) from the JSON data file it is given, the countries
 * it lacks getting the data file's "default" country. The sidebar's news card reads the same
 * news (/news/news.php). Answers are {"success":true,"country":..,"data":[..]}.
 * Run: java com.example.search.server.SearchServer [port [data file]] (8002, stubs/data/search-server.json).
 */
public class SearchServer {
    private final HttpServer server;
    private final JsonObject data;

    public SearchServer(File dataFile, int port) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/search/hotwords.php", exchange -> answer(exchange, "hotwords"));
        server.createContext("/search/topsites.php", exchange -> answer(exchange, "topsites"));
        server.createContext("/news/news.php", exchange -> answer(exchange, "news"));
        server.start();
    }

    /** The base URL that the app's server setting takes. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, String kind) throws IOException {
        String country = query(exchange.getRequestURI().getRawQuery(), "country");
        if (country == null || !data.has(country.toLowerCase())) {
            country = data.get("default").getAsString();
        }
        country = country.toLowerCase();
        JsonElement list = data.getAsJsonObject(country).get(kind);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("country", country);
        body.add("data", list != null ? list : new JsonArray());
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String query(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8002;
        File file = new File(args.length > 1 ? args[1] : "stubs/data/search-server.json");
        System.out.println("search server at " + new SearchServer(file, port).getUrl());
    }
}
