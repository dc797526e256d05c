/*
 * Application base that publishes itself as a static instance and wires one ActivityLifecycle into
 * both activity callbacks and the process lifecycle. Tracking is initialised and turned on or off
 * from the stored privacy agreement. The create/destroy hooks are empty so that subclasses can
 * override them. On each return to the foreground, when Utils.isVivoPhone() holds and no account
 * is logged in, it starts the guide activity in a fresh task. It skips this when that activity is
 * already on top or the fast-bind flag is set.
 */
package com.vivo.framework.base.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.vcode.TrackerConfig;

import java.util.List;

/**
 * base基类
 */
public class BaseApplication extends MultiDexApplication implements ActivityLifecycle.ActivityCreatedDestroyedObserver, ActivityLifecycle.EnterBackgroundObserver {

    /**
     * Assigned in onCreate; before that getInstance logs an error and returns null.
     */
    public static BaseApplication instance;
    /**
     * The same instance serves both registrations, so activity and process events share its state.
     */
    private ActivityLifecycle lifecycleCallbacks = new ActivityLifecycle();
    private boolean appActive = true;


    @SuppressWarnings("unchecked")
    public static <T extends BaseApplication> T getInstance() {
        if (null == instance) {
            Log.e("BaseApplication", "sBaseApp not create or be terminated!");
        }
        return (T) instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Published before other setup so that code run from here can already call getInstance.
        instance = this;
        CommonInit.INSTANCE.setApplication(this);
        // Observers are set before registration, so they see the first activity's creation.
        lifecycleCallbacks.setBackgroundObserver(this);
        lifecycleCallbacks.setActivityObserver(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleCallbacks);
        TrackerConfig.init(this, false);
        TrackerUtil.configTrackerModuleId("A89");
        // Tracking stays off unless the stored privacy agreement is accepted.
        if (CommonSharePreference.getInstance().getPrivacyAgreement()) {
            TrackerConfig.setTrackerEnable(true);
        } else {
            TrackerConfig.setTrackerEnable(false);
        }
    }


    @Override
    public void onActivityCreated2(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivityDestroyed2(Activity activity) {

    }


    /**
     * 获取当前页面
     */
    public Activity getCurrentActivity() {
        // Returns the last resumed activity, or null once that activity is destroyed.
        if(null != lifecycleCallbacks) {
            return lifecycleCallbacks.getCurrentActivity();
        }
        else {
            return null;
        }
    }

    /** Whether the app is in the foreground: at least one of its activities is started. */
    public boolean isEnterForeground() {
        // Reads the process lifecycle state directly rather than any flag kept by
        // ActivityLifecycle.
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public boolean isActivityResumed() {
        if(null != lifecycleCallbacks) {
            return lifecycleCallbacks.isResumed();
        }
        else {
            return false;
        }
    }


    @Override
    public void onEnterBackground() {
        //ignore
    }

    @Override
    public void onEnterForeground() {
        // On other devices a return to the foreground does nothing.
        if (!Utils.isVivoPhone()){
            LogUtils.d("BaseApplication", "not VH phone, return");
            return;
        }
        // The account service is looked up by router path and cast to IAccountService.
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (!accountService.isLogin()) {
            LogUtils.d("BaseApplication", "not login, start guide activity");
            String topActivity = getTopActivityClassName();
            // If the guide is already the top activity, nothing is started, so it is not
            // relaunched over itself.
            if ("com.vivo.health.main.activity.GuideActivity".equals(topActivity)) {
                return;
            }
            // The flag defaults to false. When true, the guide launch is suppressed and only the
            // log line runs.
            boolean isShowing = SPUtil.get("SP_FASTBIND_SHOWING_CODE", Boolean.valueOf(false)).booleanValue();
            Log.i("fastbinddialog","BaseApplication: isShowing="+isShowing);
            if (!isShowing) {
                ComponentName componentName = new ComponentName(BaseApplication.getInstance(), "com.vivo.health.main.activity.GuideActivity");
                Intent mainIntent = new Intent();
                // Tells the guide screen that the user is not logged in.
                mainIntent.putExtra("isLogin", false);
                // NEW_TASK is needed to start from an Application context. Together with
                // CLEAR_TASK it removes the existing task, leaving the guide as its only activity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.setComponent(componentName);
                startActivity(mainIntent);
                LogUtils.d("BaseApplication", "start from BaseApplication");
            }
        }
    }

    private String getTopActivityClassName() {
        ActivityManager activityManager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the one in front, and returns its top activity's class name.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        String className = tasks.get(0).topActivity.getClassName();
        LogUtils.d("BaseApplication", "current activity = " + className);
        return className;
    }
}
