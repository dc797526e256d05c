/*
 * Receives the outcome of a batch upload from SingleManager.reportFromDb. A failure ends the
 * request through ReportDispatcher and keeps the rows stored for a later batch, while a success
 * passes the uploaded records to ReportDispatcher.deleteSingleEvents.
 */
package com.vivo.analytics.single;

import com.vivo.analytics.report.ReportDispatcher;
import com.vivo.analytics.request.RequestError;
import com.vivo.analytics.request.RequestListener2;
import com.vivo.analytics.util.EventLogger;

import java.util.ArrayList;

import org.json.JSONObject;

final class SingleUploadCallback implements RequestListener2 {
	final SingleManager manager;
    final ArrayList events;

    SingleUploadCallback(SingleManager singleManager, ArrayList eventRecords) {
        this.manager = singleManager;
        this.events = eventRecords;
    }

    @Override
    public final void onFailure(RequestError error) {
    	EventLogger.logInfo("SingleManager", "upload fail");
    	ReportDispatcher.getInstance().finishSingleRequest();
    }

    @Override
    public final void onSuccess(JSONObject data) {
    	EventLogger.logInfo("SingleManager", "response success");
    	ReportDispatcher.getInstance().deleteSingleEvents(events);
    }
}
