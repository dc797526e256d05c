package com.vivo.speechsdk.core.vivospeech.net;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The WebSocket client of the SDK and, when enabled, a pool of idle connections that a new call to
 * the same address reuses until they have been idle for the keep time.
 */
public final class OkHttpWsUtils {
    private static final OkHttpWsUtils INSTANCE = new OkHttpWsUtils();

    private volatile OkHttpClient client;
    private volatile boolean connPoolEnable;
    private volatile long connKeepTime;
    private final List<WebSocketConnection> idle = new ArrayList<>();

    private OkHttpWsUtils() {
    }

    public static OkHttpWsUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void init(long connectTimeout, long readTimeout, long writeTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** The client; a default one when init has not run. */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            init(5000L, 60000L, 60000L);
        }
        return client;
    }

    public void setConnPoolEnable(boolean enable) {
        connPoolEnable = enable;
    }

    public void setConnPoolConnKeepTime(long keepTime) {
        connKeepTime = keepTime;
    }

    /** An idle pooled connection usable for this address, taken out of the pool, or null. */
    synchronized WebSocketConnection takeIdle(String url) {
        long now = System.currentTimeMillis();
        Iterator<WebSocketConnection> it = idle.iterator();
        while (it.hasNext()) {
            WebSocketConnection connection = it.next();
            if (now - connection.getIdleSince() > connKeepTime) {
                it.remove();
                connection.close();
            } else if (connection.isAvailable(url)) {
                it.remove();
                return connection;
            }
        }
        return null;
    }

    /** Keeps an idle connection for reuse; closes it when pooling is off. */
    synchronized void giveBack(WebSocketConnection connection) {
        if (connPoolEnable && connKeepTime > 0) {
            idle.add(connection);
        } else {
            connection.close();
        }
    }
}
