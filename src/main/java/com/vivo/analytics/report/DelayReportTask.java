/*
 * Runs on the manager's handler thread after the delay, reports with reason 4, then clears the
 * pending flag so that scheduleReport can post again.
 */
package com.vivo.analytics.report;

final class DelayReportTask implements Runnable {
    final DataReportManager manager;

    DelayReportTask(DataReportManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        this.manager.notifyListeners(4);
        this.manager.scheduled = false;
    }
}
