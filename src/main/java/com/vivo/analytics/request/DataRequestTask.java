/*
 * Pool work item that carries one request's context, listener, URL, parameter map and flag bits to
 * a worker thread. There, run logs the thread id and hands them to a new HttpRequest.
 */
package com.vivo.analytics.request;

import android.content.Context;

import com.vivo.analytics.util.EventLogger;

import java.util.HashMap;

final class DataRequestTask implements Runnable {
    final HashMap params;
    final RequestListener2 listener;
    final String url;
    final int flags;
    final Context context;

    DataRequestTask(Context context, RequestListener2 listener, String url, HashMap params, int type) {
        this.context = context;
        this.listener = listener;
        this.url = url;
        this.params = params;
        this.flags = type;
    }

    @Override
    public final void run() {
        EventLogger.logInfo("DataRequest", "thread run()-------threadid; " + Thread.currentThread().getId());
        new HttpRequest(context, listener).postData(url, params, flags);
    }
}
