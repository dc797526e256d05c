/*
 * Counts live activities for SilentShiftManager and clears state flag 1 once the last one is
 * destroyed. Every other lifecycle callback does nothing.
 */
package com.vivo.pay.base.feature.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * activityCount counts activities that are alive: plus one on create and minus one on
 * destroy.
 */
class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The count goes up before onActivityCreated runs, so the manager sees the new activity
        // already counted.
        SilentShiftManager.activityCount++
        SilentShiftManager.onActivityCreated(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        SilentShiftManager.activityCount--
        if (SilentShiftManager.activityCount == 0) {
            SilentShiftManager.clearStateFlag(1)
        }
        // This is logged after the decrement, so the count shown leaves out the destroyed
        // activity.
        SilentShiftManager.logState("onActivityDestroyed", SilentShiftManager.activityCount, activity.componentName)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }
}
