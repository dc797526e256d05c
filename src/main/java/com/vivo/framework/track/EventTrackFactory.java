/*
 * Sets up page and click tracking: it registers a PageTrackForActivity with the application and
 * creates PageClickWrapper instances.
 */
package com.vivo.framework.track;

import android.app.Application;

public final class EventTrackFactory {

    public static void registerActivityCallBack(Application application) {
        if (application == null) {
            return;
        }
        // Each call registers another callback instance, so calling twice reports every activity
        // event twice.
        PageTrackForActivity pageTrackForActivity = new PageTrackForActivity();
        application.registerActivityLifecycleCallbacks(pageTrackForActivity);
    }

    public static PageClickWrapper produceClickWrapper() {
        PageClickWrapper wrapper = new PageClickWrapper();
        return wrapper;
    }

}
