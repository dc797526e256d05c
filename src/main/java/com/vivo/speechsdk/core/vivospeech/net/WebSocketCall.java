package com.vivo.speechsdk.core.vivospeech.net;

import com.vivo.speechsdk.base.utils.log.LogUtil;

/**
 * One exchange with the speech server over a WebSocket: a pooled idle connection to the same
 * address is reused, otherwise a new connection (made by getConnection) is opened. timeout bounds
 * how long the server may stay silent after the call starts.
 */
public abstract class WebSocketCall {
    private static final String TAG = "WebSocketCall";
    private final long timeout;
    private final String url;
    private final IWebSocketListener listener;
    private WebSocketConnection connection;

    public WebSocketCall(long timeout, String url, IWebSocketListener listener) {
        this.timeout = timeout;
        this.url = url;
        this.listener = listener;
    }

    public abstract WebSocketConnection getConnection(String url);

    public synchronized void start() {
        WebSocketConnection pooled = OkHttpWsUtils.getInstance().takeIdle(url);
        if (pooled != null) {
            LogUtil.d(TAG, "reuse pooled connection");
            connection = pooled;
            connection.reuse(listener);
            return;
        }
        connection = getConnection(url);
        connection.setListener(listener);
        okhttp3.OkHttpClient client = OkHttpWsUtils.getInstance().getClient();
        if (timeout > 0) {
            client = client.newBuilder()
                    .readTimeout(timeout, java.util.concurrent.TimeUnit.MILLISECONDS)
                    .build();
        }
        connection.connect(client);
    }

    public synchronized void sendText(String text) {
        if (connection != null && !connection.send(text)) {
            LogUtil.w(TAG, "text not sent, socket closed");
        }
    }

    public synchronized void sendByteData(byte[] data) {
        if (connection != null && !connection.send(data)) {
            LogUtil.w(TAG, "audio not sent, socket closed");
        }
    }

    /**
     * Ends the call. A finished session leaves a healthy connection idle and it goes back to the
     * pool; otherwise the connection is closed.
     */
    public synchronized void destroy(boolean finished) {
        if (connection == null) {
            return;
        }
        WebSocketConnection conn = connection;
        connection = null;
        if (finished && conn.mIsIdle.get() && conn.mIsHealthy.get()) {
            conn.setListener(null);
            conn.mIsIdle.set(true);
            OkHttpWsUtils.getInstance().giveBack(conn);
        } else {
            conn.close();
        }
    }
}
