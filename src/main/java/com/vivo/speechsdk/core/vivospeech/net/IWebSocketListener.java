/*
 * Events that WebSocketConnection relays from OkHttp for one call. The failure code is the HTTP
 * status, or -1 when there was no response.
 */
package com.vivo.speechsdk.core.vivospeech.net;

/** Raw events of one WebSocket call. */
public interface IWebSocketListener {
    void onOpen();

    void onMessage(byte[] bytes);

    void onMessage(String text);

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(int code, String detailMsg);
}
