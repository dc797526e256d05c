package com.vivo.health.step.cloudreport;

import android.content.Context;

/**
 * The upload record of the watch's daily activity. It keeps its last upload time under its own key
 * in the report preferences; the upload itself is the base class's.
 */
public class HealthActivityReport extends AbsReport {

    public HealthActivityReport(Context context) {
        super(context);
    }

    @Override
    public String getReportKey() {
        return "health_activity_report";
    }
}
