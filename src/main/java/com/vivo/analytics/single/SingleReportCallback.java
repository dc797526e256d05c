/*
 * Receives the outcome of a one-event upload from SingleManager.reportImmediately. A failure hands
 * the event to ReportDispatcher's single queue, so it goes through the queued path instead of
 * being lost, while a success only logs. The stored url serves only as a tag in the failure log.
 */
package com.vivo.analytics.single;

import com.vivo.analytics.report.ReportDispatcher;
import com.vivo.analytics.request.RequestError;
import com.vivo.analytics.request.RequestListener2;
import com.vivo.analytics.util.EventLogger;

import org.json.JSONObject;

final class SingleReportCallback implements RequestListener2 {
    final SingleManager manager;
    final SingleEvent event;
    final String eventTag;

    SingleReportCallback(SingleManager singleManager, SingleEvent singleEvent,String reportUrl) {
        this.manager = singleManager;
        this.event = singleEvent;
        this.eventTag = reportUrl;
    }

    @Override
    public final void onFailure(RequestError error) {
        ReportDispatcher.getInstance().queueSingle(this.event);
        EventLogger.logInfo("SingleManager", "response " + eventTag + " fail " + event.getEventId());
    }

    @Override
    public final void onSuccess(JSONObject data) {
        EventLogger.logInfo("SingleManager", "response success");
    }
}
