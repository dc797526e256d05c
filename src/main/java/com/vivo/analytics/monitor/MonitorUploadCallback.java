/*
 * Receives the outcome of one monitor batch upload and returns control to MonitorWorker. A failure
 * only ends the request, leaving the rows stored for a later try, while a success posts message
 * 105 carrying the sent records so the worker deletes them.
 */
package com.vivo.analytics.monitor;

import android.os.Message;

import com.vivo.analytics.request.RequestError;
import com.vivo.analytics.request.RequestListener2;
import com.vivo.analytics.util.EventLogger;

import java.util.ArrayList;

import org.json.JSONObject;

final class MonitorUploadCallback implements RequestListener2 {
    final MonitorManager manager;
    final ArrayList events;

    MonitorUploadCallback(MonitorManager monitorManager,
            ArrayList eventRecords) {
        this.manager = monitorManager;
        this.events = eventRecords;
    }

    @Override
    public final void onFailure(RequestError error) {
    	EventLogger.logInfo("MonitorManager", "upload fail");
        this.manager.onRequestFinished();
    }

    @Override
    public final void onSuccess(JSONObject data) {
    	EventLogger.logInfo("MonitorManager", "response success");
        Message msg = Message.obtain();
        msg.what = 105;
        msg.obj = this.events;
        manager.worker.sendMessage(msg);
    }
}
