/*
 * Handles the result of a session upload started by TraceWorker message 5. Both outcomes only post
 * messages back to the worker. Failure sends 7 to clear the uploading flag, so a later 5 retries
 * with the stored events. Success sends 6 with the session, so its events are deducted.
 */
package com.vivo.analytics.report;

import com.vivo.analytics.request.RequestError;
import com.vivo.analytics.request.RequestListener2;
import com.vivo.analytics.trace.Session2;
import com.vivo.analytics.util.EventLogger;

import org.json.JSONObject;

final class UploadSessionCallback implements RequestListener2 {
    final TraceWorker worker;
    final Session2 session;

    UploadSessionCallback(TraceWorker traceWorker, Session2 session2) {
        worker = traceWorker;
        session = session2;
    }

    @Override
    public final void onFailure(RequestError requestError) {
        EventLogger.logInfo("TraceWorker", "uploadTrace session fail ");
        ReportDispatcher.getInstance().sendUploadFailed();
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        EventLogger.logInfo("TraceWorker", "uploadTrace session success ");
        ReportDispatcher.getInstance().deleteSession(session);
    }
}
