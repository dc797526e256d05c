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
import java.util.function.Function;

/**
 * Local stand-in of the health server for the tests, on 127.0.0.1: each path answers the JSON a
 * test gives it, or makes from the request's body; a path without one answers 404. The app is
 * pointed here by the system property health.baseUrl, set by get() before the start reads it.
 */
public final class HealthServer {

    private static HealthServer sInstance;

    private final Map<String, Function<String, String>> mAnswers = new ConcurrentHashMap<>();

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
        answer(path, body -> json);
    }

    /** Answers path with the JSON reply makes from the request's body. */
    public void answer(String path, Function<String, String> reply) {
        mAnswers.put(path, reply);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Function<String, String> reply = mAnswers.get(exchange.getRequestURI().getPath());
        String json = reply == null ? null : reply.apply(request);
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
