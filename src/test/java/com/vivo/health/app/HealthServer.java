package com.vivo.health.app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local stand-in of the health server for the tests, on 127.0.0.1: each path answers the JSON a
 * test gives it; a path without one answers 404. The app is pointed here by the system property
 * health.baseUrl, set by get() before the start reads it.
 */
public final class HealthServer {

    private static HealthServer sInstance;

    private final Map<String, String> mAnswers = new ConcurrentHashMap<>();

    private HealthServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("health.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public static synchronized HealthServer get() throws IOException {
        if (sInstance == null) {
            sInstance = new HealthServer();
        }
        sInstance.mAnswers.clear();
        return sInstance;
    }

    /** Answers path with this JSON. */
    public void answer(String path, String json) {
        mAnswers.put(path, json);
    }

    private void serve(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String json = mAnswers.get(exchange.getRequestURI().getPath());
        if (json == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
