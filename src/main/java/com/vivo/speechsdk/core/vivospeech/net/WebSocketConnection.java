/*
 * Wraps one OkHttp WebSocket and relays its events to a listener that can be swapped, so a pool
 * can hand the same open socket to calls one after another. Two flags drive pooling. healthy turns
 * on when the socket opens and off on closing, closure, failure or close. idle is set by a
 * subclass through setConnIntoIdle when a message shows the exchange is over, and it is cleared
 * whenever a listener is attached. WebSocketCall and OkHttpWsUtils read these flags to decide
 * whether a finished call's socket goes back to the pool or is closed.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * One WebSocket to a handshake address. A subclass reads the server's messages to tell when the
 * connection is idle again, and whether it can serve another address.
 */
public abstract class WebSocketConnection {
    protected final String mHandShakeUrl;
    protected final AtomicBoolean mIsIdle = new AtomicBoolean(false);
    protected final AtomicBoolean mIsHealthy = new AtomicBoolean(false);
    /**
     * The time passed to setConnIntoIdle. The pool compares it with its keep time to drop
     * connections that have been idle too long.
     */
    private volatile long idleSince;
    /**
     * Each event reads this once into a local, so clearing it on another thread between the null
     * check and the call cannot cause a call on null.
     */
    private volatile IWebSocketListener listener;
    private WebSocket webSocket;

    public WebSocketConnection(String handShakeUrl) {
        this.mHandShakeUrl = handShakeUrl;
    }

    public abstract boolean isAvailable(String handShakeUrl);

    public abstract void handleMessageEvent(WebSocket webSocket, String txt);

    protected void setConnIntoIdle(long time) {
        idleSince = time;
        mIsIdle.set(true);
    }

    long getIdleSince() {
        return idleSince;
    }

    void setListener(IWebSocketListener listener) {
        this.listener = listener;
        // Attaching a listener, or clearing it with null, marks the connection busy again.
        mIsIdle.set(false);
    }

    synchronized void connect(OkHttpClient client) {
        Request request = new Request.Builder().url(mHandShakeUrl).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                mIsHealthy.set(true);
                IWebSocketListener l = listener;
                if (l != null) {
                    l.onOpen();
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                // The subclass sees each text message before the listener does, so it can mark the
                // connection idle first.
                handleMessageEvent(ws, text);
                IWebSocketListener l = listener;
                if (l != null) {
                    l.onMessage(text);
                }
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                IWebSocketListener l = listener;
                if (l != null) {
                    l.onMessage(bytes.toByteArray());
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                mIsHealthy.set(false);
                IWebSocketListener l = listener;
                if (l != null) {
                    l.onClosing(code, reason);
                }
                // Answers the server's close with the same code and reason, which completes the
                // close handshake.
                ws.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                mIsHealthy.set(false);
                IWebSocketListener l = listener;
                if (l != null) {
                    l.onClosed(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                mIsHealthy.set(false);
                IWebSocketListener l = listener;
                if (l != null) {
                    // Without an HTTP response the code is -1, and a null message becomes the text
                    // "null".
                    l.onFailure(response == null ? -1 : response.code(), String.valueOf(t.getMessage()));
                }
            }
        });
    }

    /** Reuses an open connection for a new call: the call's listener hears onOpen at once. */
    void reuse(IWebSocketListener newListener) {
        setListener(newListener);
        // No handshake takes place, so onOpen is raised directly on the calling thread.
        newListener.onOpen();
    }

    synchronized boolean send(String text) {
        // Returns false before connect, after close, and when OkHttp refuses the message.
        return webSocket != null && webSocket.send(text);
    }

    synchronized boolean send(byte[] bytes) {
        return webSocket != null && webSocket.send(ByteString.of(bytes));
    }

    synchronized void close() {
        // The listener is cleared before the socket is closed, so events that arrive during the
        // close reach no caller.
        mIsHealthy.set(false);
        listener = null;
        if (webSocket != null) {
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }
}
