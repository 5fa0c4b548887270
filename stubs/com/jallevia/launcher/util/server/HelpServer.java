package com.jallevia.launcher.util.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the help server, which can't be had. It serves the launcher's help page
 * (GET /launcher_help_html/index.php, and index_cn.php for Chinese) from one HTML file.
 * The app's "pref_help_server_url" setting (or the help_server_url string) points at it.
 * Run: java com.jallevia.launcher.util.server.HelpServer [port [help file]] (8090, stubs/data/help.html).
 */
public class HelpServer {
    private final HttpServer server;
    private final byte[] page;

    public HelpServer(File helpFile, int port) throws IOException {
        page = Files.readAllBytes(helpFile.toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/launcher_help_html/", this::help);
        server.start();
    }

    /** The base URL that the app's help server setting takes. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void help(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean known = path.endsWith("/index.php") || path.endsWith("/index_cn.php");
        byte[] body = known ? page : "not found".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", known ? "text/html; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(known ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File file = new File(args.length > 1 ? args[1] : "stubs/data/help.html");
        HelpServer server = new HelpServer(file, port);
        System.out.println("Help server at " + server.getUrl());
    }
}
