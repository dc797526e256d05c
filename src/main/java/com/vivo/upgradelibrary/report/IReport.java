/*
 * Contract for sending a report bean either now or after a delay.
 */
package com.vivo.upgradelibrary.report;

import android.content.Context;

public interface IReport {
    /**
     * 上报
     */
    void report(Context context, ReportBean reportBean);
    void delayReport(Context context, ReportBean reportBean, long delayTime);
}
