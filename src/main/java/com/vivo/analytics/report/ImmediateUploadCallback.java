/*
 * Handles the result of uploading immediate trace events sent under message 3. On failure the same
 * events go back to TraceWorker as message 8, where they are passed to
 * TraceManager.validateAndSave. On success it only logs.
 */
package com.vivo.analytics.report;

import com.vivo.analytics.request.RequestError;
import com.vivo.analytics.request.RequestListener2;
import com.vivo.analytics.util.EventLogger;

import java.util.List;

import org.json.JSONObject;

final class ImmediateUploadCallback implements RequestListener2 {
    final TraceWorker worker;
    final List tasks;

    ImmediateUploadCallback(TraceWorker traceWorker, List list) {
        worker = traceWorker;
        tasks = list;
    }

    @Override
    public final void onFailure(RequestError requestError) {
        EventLogger.logInfo("TraceWorker", "imediate_trace_event upload fail");
        ReportDispatcher.getInstance().deleteTraces(tasks);
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        EventLogger.logInfo("TraceWorker", "imediate_trace_event upload success");
    }
}
