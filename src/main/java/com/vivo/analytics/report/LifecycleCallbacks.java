/*
 * Counts started activities and posts the manager's report task on its handler when the count
 * falls back to zero, i.e. when the app leaves the foreground.
 */
package com.vivo.analytics.report;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Asks for a report when the app's last visible activity stops (the app goes to background). */
final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final DataReportManager.LifecycleManager manager;
    /**
     * Updated only from lifecycle callbacks, which Android delivers on the main thread.
     */
    private int started;

    LifecycleCallbacks(DataReportManager.LifecycleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when an activity that started before
        // registration stops. For example, with two activities started, the report is posted once,
        // when the second one stops.
        if (started > 0 && --started == 0) {
            manager.handler.post(manager.reportTask);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
