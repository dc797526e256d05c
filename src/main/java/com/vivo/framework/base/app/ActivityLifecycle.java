/*
 * Tracks activity and whole-process lifecycle events for the app. One instance is registered both
 * as per-activity callbacks and as a process lifecycle observer. It keeps the most recently
 * resumed activity and a single resumed flag that both event sources write. It forwards activity
 * create/destroy and process stop/start to at most one observer of each kind. An observer that is
 * null is skipped.
 */
package com.vivo.framework.base.app;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;

/**
 * Activity 生命周期监听类
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Receives every activity creation and destruction; on destroy it is called before
     * currentActivity is cleared.
     */
    public interface ActivityCreatedDestroyedObserver {

        void onActivityDestroyed2(Activity activity);

        void onActivityCreated2(Activity activity, Bundle savedInstanceState);
    }

    /**
     * Driven by process ON_STOP/ON_START, that is, when the app's last visible activity stops or
     * the first one starts.
     */
    public interface EnterBackgroundObserver {
        //app enter background
        void onEnterBackground();

        //app enter foreground
        void onEnterForeground();
    }

    /**
     * Last resumed activity; cleared on destroy only when it is the same instance.
     */
    private Activity currentActivity;

    /**
     * One flag for all activities. Activity create and resume set it, while activity pause and
     * process ON_PAUSE clear it, so the latest event wins.
     */
    private boolean resumed;

    private boolean foreground = true;

    /**
     * Only one observer is held; a later setter call replaces the earlier one.
     */
    private EnterBackgroundObserver backgroundObserver;

    private ActivityCreatedDestroyedObserver activityObserver;


    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void setBackgroundObserver(EnterBackgroundObserver observer) {
        backgroundObserver = observer;
    }

    public void setActivityObserver(ActivityCreatedDestroyedObserver observer){
        activityObserver = observer;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation counts as resumed. This is set before the observer check, so it happens even
        // with no observer.
        resumed = true;
        if(activityObserver == null) {
            return;
        }

        activityObserver.onActivityCreated2(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        // Overwritten on every resume, so this holds whichever activity resumed last.
        currentActivity = activity;

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Does not clear currentActivity; a paused activity stays current until destroyed.
        resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Notified first, so during the callback getCurrentActivity can still return the activity
        // being destroyed.
        if(activityObserver != null) {
            activityObserver.onActivityDestroyed2(activity);
        }

        // Identity check: destroying an older activity while a newer one is current leaves the
        // newer one in place.
        if(activity == currentActivity) {
            currentActivity = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackground() {
        foreground = false;
        if(backgroundObserver != null){
            backgroundObserver.onEnterBackground();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeground() {
        foreground = true;
        if(backgroundObserver != null){
            backgroundObserver.onEnterForeground();
        }
    }

    /** The process paused: none of its activities is resumed any more. */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppPause() {
        resumed = false;
    }
}
