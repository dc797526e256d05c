/*
 * Runs one JDK HttpServer on a free loopback port for the whole JVM and lets each test decide what
 * every path answers. Every request, whatever its path, goes to serve. serve merges the query and
 * body form parameters, records them with the path, and looks the path up in the handler map. The
 * handler's string is then written back as UTF-8 JSON. get resets the handlers and the records and
 * points the wallet's api domain at the server, so state is only shared within one test.
 */
package com.vivo.wallet;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vivo.wallet.common.utils.BaseConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Local stand-in of the wallet's server on 127.0.0.1. The wallet's api domain is pointed here
 * (BaseConstants.setServerApiDomain) before the pay code's url holder (NetUtil) is first read, so
 * every test that may reach the server calls get() first. Each path answers JSON through the
 * handler a test gives it, from the request's form parameters; a path without one answers 404.
 */
public final class WalletServer {

    /**
     * Created lazily by get and never stopped, so the port stays the same across tests in one JVM.
     */
    private static WalletServer sInstance;

    private final HttpServer mServer;
    private final String mBaseUrl;
    /**
     * Keyed by the exact request path. It is a concurrent map because the server thread reads it
     * while the test thread writes it.
     */
    private final Map<String, Function<Map<String, String>, String>> mHandlers = new ConcurrentHashMap<>();
    private final List<Map<String, String>> mRequests = new CopyOnWriteArrayList<>();
    private final List<String> mPaths = new CopyOnWriteArrayList<>();

    private WalletServer() throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A single context at "/" receives every path; dispatching by path happens in serve.
        mServer.createContext("/", this::serve);
        mServer.start();
        // The chosen port can only be read after binding, hence taken from getAddress here.
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public static synchronized WalletServer get() throws IOException {
        if (sInstance == null) {
            sInstance = new WalletServer();
        }
        // Set on every get, not only on creation, so each test re-points the domain before its
        // calls.
        BaseConstants.setServerApiDomain(sInstance.mBaseUrl);
        // Clearing handlers and records gives each test an empty server: unanswered paths return
        // 404 and the lists start empty.
        sInstance.mHandlers.clear();
        sInstance.mPaths.clear();
        sInstance.mRequests.clear();
        return sInstance;
    }

    /**
     * A second call for the same path replaces the earlier handler.
     */
    public void answer(String path, Function<Map<String, String>, String> handler) {
        mHandlers.put(path, handler);
    }

    /** The paths asked so far, in order. */
    public List<String> paths() {
        // A copy, so later requests do not change a list a test already holds.
        return new ArrayList<>(mPaths);
    }

    /** The form parameters of the requests so far, in order. */
    public List<Map<String, String>> requests() {
        return new ArrayList<>(mRequests);
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // A wall-clock deadline of 10 s, checked before each idle round; done is tested first, so
        // an already-true condition returns at once.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs on the server's own dispatch thread, which is why the handler map and record lists are
     * concurrent collections.
     */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        // Body parameters are put after the query ones, so on a shared key the body wins: query
        // a=1 and body a=2 give a=2.
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        // Recorded before the handler lookup, so requests that end in 404 still show up in
        // requests() and paths().
        mRequests.add(params);
        mPaths.add(path);
        Function<Map<String, String>, String> handler = mHandlers.get(path);
        if (handler == null) {
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = handler.apply(params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The exact byte length (not the character count) is announced, so the response is sent
        // with a fixed length.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Pairs split on "&" and are URL-decoded as UTF-8. A pair without "=" gets the value "", and a
     * repeated key keeps its last value: "a=1&b&a=3" gives {a=3, b=""}.
     */
    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
        return params;
    }

    /**
     * Reads to end of stream in 4 KB chunks; a request with no body yields an empty array and then
     * an empty map.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
