/*
 * Runnable that BaseReportCommand posts to its main-thread Handler; run() simply calls the
 * command's execute().
 */
package com.vivo.analytics.web;

final class CommandRunnable implements Runnable {
    final BaseReportCommand command;

    CommandRunnable(BaseReportCommand command) {
        this.command = command;
    }

    @Override
    public final void run() {
        this.command.execute();
    }
}
