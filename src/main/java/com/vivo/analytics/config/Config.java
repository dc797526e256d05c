package com.vivo.analytics.config;

import com.vivo.analytics.KeepAnnotation;

/** Reporting settings; with reporting forbidden the events are dropped. */
@KeepAnnotation
public class Config {
    private boolean reportForbidden;

    public boolean isReportForbidden() {
        return reportForbidden;
    }

    public void setReportForbidden(boolean reportForbidden) {
        this.reportForbidden = reportForbidden;
    }
}
