/*
 * Activity lifecycle callbacks that report exposure on every resume of an ITrackExposure activity.
 * For ITrackRemain activities they also report the time between a resume and the next pause. Start
 * times are kept per activity hashCode.
 */
package com.vivo.framework.track;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseLongArray;

public class PageTrackForActivity implements Application.ActivityLifecycleCallbacks {

    /**
     * Keyed by activity hashCode; entries are overwritten on each resume and never removed.
     */
    private SparseLongArray activityTimes = new SparseLongArray();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        ITrackExposure exposure = asExposure(activity);
        PageTrackUtils.handleExposure(exposure);
        recordStartTime(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        reportRemain(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private ITrackExposure asExposure(Activity activity) {
        return activity instanceof ITrackExposure ? (ITrackExposure) activity : null;
    }

    private void recordStartTime(Activity activity) {
        if (activity instanceof ITrackRemain) {
            // elapsedRealtime is monotonic, so the measured duration is not affected by wall-clock
            // changes.
            activityTimes.put(activity.hashCode(), SystemClock.elapsedRealtime());
        }
    }

    private void reportRemain(Activity activity) {
        ITrackRemain remain = asRemain(activity);
        if (remain == null) {
            return;
        }

        long startTime = activityTimes.get(activity.hashCode());
        // The duration counts from the latest resume, so each pause reports only the most recent
        // visible stretch.
        PageTrackUtils.handleRemain(remain, SystemClock.elapsedRealtime() - startTime);
    }

    private ITrackRemain asRemain(Activity activity) {
        return activity instanceof ITrackRemain ? (ITrackRemain) activity : null;
    }
}
