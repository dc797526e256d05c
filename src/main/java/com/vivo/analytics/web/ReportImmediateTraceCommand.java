/*
 * Trace command that reuses ReportTraceCommand's parsing of event_id, event_type and the parameter
 * maps, but hands the parsed event to the report singleton's reportTraceDelayed().
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoDataReport;

public class ReportImmediateTraceCommand extends ReportTraceCommand {

    protected ReportImmediateTraceCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback);
    }

    @Override
    public void execute() {

        VivoDataReport.getInstance(context).reportTraceDelayed(traceEvent);
    }
}
