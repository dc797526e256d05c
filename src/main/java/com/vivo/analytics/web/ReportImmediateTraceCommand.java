package com.vivo.analytics.web;

import com.vivo.analytics.VivoDataReport;

public class ReportImmediateTraceCommand extends ReportTraceCommand {

    @Override
    public void execute() {

        VivoDataReport.getInstance(context).reportTraceDelayed(traceEvent);
    }
}
