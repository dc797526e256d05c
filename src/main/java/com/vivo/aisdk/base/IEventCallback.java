/*
 * Callbacks that follow one server-sent-events stream from opening, through each event, to closing
 * or failure; each call passes the EventSource it belongs to.
 */
package com.vivo.aisdk.base;

import okhttp3.Response;
import okhttp3.sse.EventSource;

/** Events of a server-sent-events stream. */
public interface IEventCallback {
    void onOpen(EventSource eventSource, Response response);

    void onEvent(String id, String type, String data, EventSource eventSource);

    void onClosed(EventSource eventSource);

    void onFailure(int code, String message, EventSource eventSource, Response response);
}
