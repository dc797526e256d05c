package com.vivo.skin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.framework.utils.LogUtils;
import com.vivo.skin.tracker.SkinTracker;

/**
 * Gates each newly created activity on network consent and reports page exposure on every resume.
 */
class SkinApplication$1 implements Application.ActivityLifecycleCallbacks {
    public SkinApplication outer;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.d("SkinApplication", "onActivityCreated activity = " + activity.toString());
        // init does its work only once, so calling it for every created activity repeats nothing.
        if (SkinApplication.isNetworkConfirmed(outer)) {
            SkinApplication.init();
        }
        // init does not change the consent flag, so exactly one of these two branches runs. The
        // window is made transparent before the dialog is shown.
        if (!SkinApplication.isNetworkConfirmed(outer)) {
            LogUtils.e("SkinApplication", "isAssignableFrom");
            activity.getWindow().getDecorView().setBackgroundColor(SkinApplication.getApplication().getColor(R.color.colorTransparent));
            SkinApplication.requestNetworkConfirmation(outer, activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.d("SkinApplication", "onActivityStarted activity = " + activity.toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on every resume, so returning to an activity counts as a new exposure.
        SkinTracker.exposePage(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.d("onActivityPaused activity = " + activity.toString());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.d("onActivityStopped activity = " + activity.toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.d("onActivitySaveInstanceState activity = " + activity.toString());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.d("onActivityDestroyed activity = " + activity.toString());
    }
}
