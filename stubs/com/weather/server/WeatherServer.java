package com.weather.server;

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
import java.util.Locale;

/**
 * Stand-in for the weather service the weather widgets ask, which can't be had: for the place
 * asked (/weather?city=London) it answers that place's weather now and its coming days, from the
 * JSON data file it is given, as yweather RSS (location, units, atmosphere, condition, forecast;
 * temperatures in Fahrenheit, condition codes 0..47). A place it doesn't hold gets 404.
 * Run: java com.weather.server.WeatherServer [port [data file]] (8083, stubs/data/weather-server.json).
 */
public class WeatherServer {
    private final HttpServer server;
    private final JsonObject data;

    public WeatherServer(File dataFile, int port) throws IOException {
        try (Reader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/weather", this::answer);
        server.start();
    }

    /** The address that the app's weather service setting takes. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/weather";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String city = query(exchange.getRequestURI().getRawQuery(), "city");
        JsonObject place = city == null ? null : data.getAsJsonObject(city.trim().toLowerCase(Locale.ROOT));
        if (place == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = toRss(place).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String toRss(JsonObject place) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>\n");
        xml.append("<yweather:location city=\"").append(escape(place.get("city").getAsString()))
                .append("\" country=\"").append(escape(place.get("country").getAsString())).append("\"/>\n");
        xml.append("<yweather:units temperature=\"F\"/>\n");
        xml.append("<yweather:atmosphere humidity=\"").append(place.get("humidity").getAsInt()).append("\"/>\n");
        JsonObject condition = place.getAsJsonObject("condition");
        xml.append("<item>\n<yweather:condition code=\"").append(condition.get("code").getAsInt())
                .append("\" temp=\"").append(condition.get("temp").getAsInt())
                .append("\" text=\"").append(escape(condition.get("text").getAsString())).append("\"/>\n");
        JsonArray days = place.getAsJsonArray("forecast");
        for (JsonElement element : days) {
            JsonObject day = element.getAsJsonObject();
            xml.append("<yweather:forecast day=\"").append(escape(day.get("day").getAsString()))
                    .append("\" low=\"").append(day.get("low").getAsInt())
                    .append("\" high=\"").append(day.get("high").getAsInt())
                    .append("\" code=\"").append(day.get("code").getAsInt())
                    .append("\" text=\"").append(escape(day.get("text").getAsString())).append("\"/>\n");
        }
        xml.append("</item>\n</channel></rss>\n");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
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
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8083;
        File file = new File(args.length > 1 ? args[1] : "stubs/data/weather-server.json");
        WeatherServer server = new WeatherServer(file, port);
        System.out.println("weather service stand-in at " + server.getUrl());
    }
}
