/*
 * Forwards analytics events to TrackerUtil after writing the event id, parameters and trace flag
 * to the debug log. traceReport sends a trace event and singleReport a single event.
 */
package com.vivo.pay.base.common.util;

import com.vivo.framework.track.TrackerUtil;

import java.util.Map;

public class VivoDataReportUtil {

    public static String mEventPrefix = "";

    public static void traceReport(String eventId, Map<String, String> params, int traceEvent) {
        Logger.d("NFCDataReport", "eventId: " + eventId);
        Logger.d("NFCDataReport", "params: " + params);
        Logger.d("NFCDataReport", "traceEvent: " + traceEvent);

        // traceEvent is only logged and never passed on to the tracker.
        TrackerUtil.onTraceEvent(eventId, params);
    }

    public static void singleReport(String eventId, Map<String, String> params, int traceEvent) {
        Logger.d("NFCDataReport", "eventId: " + eventId);
        Logger.d("NFCDataReport", "params: " + params);
        Logger.d("NFCDataReport", "traceEvent: " + traceEvent);

        TrackerUtil.onSingleEvent(eventId, params);
    }
}
