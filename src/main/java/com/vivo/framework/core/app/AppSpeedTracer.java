/*
 * Measures cold start time and per-Activity launch time from lifecycle callbacks and focus
 * notifications. onStart installs the ActivityThread hook and registers for lifecycle callbacks.
 * onActivityCreated records creation times, and reportActivityFocus turns them into durations sent
 * as messages to the ReportHandler. Static fields hold process-wide state shared with the hook and
 * other callers.
 */
package com.vivo.framework.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.core.AbstractTracer;
import com.vivo.framework.core.TracerManager;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.IAccountService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计app冷启动及Activity启动耗时
 */
public class AppSpeedTracer extends AbstractTracer implements IAppTracer, Application.ActivityLifecycleCallbacks {
    /**
     * Creation time per Activity class name, in elapsedRealtime milliseconds; an entry is removed
     * once its focus is reported.
     */
    public Map<String, Long> activityStartTimes = new HashMap<>();
    public static long processStartTime;
    //第一个Activity创建的时间
    public static long firstActivityTime;
    //已启动的Activity数量
    public static int activityCount;
    //冷启动耗时，0表示尚未统计
    public static long coldStartTime;

    //最近创建的Activity
    public static WeakReference<Activity> topActivityRef;
    public static boolean startedFromService;

    public static Activity getTopStackActivity() {
        if (topActivityRef != null && topActivityRef.get() != null) {
            return topActivityRef.get();
        }
        return null;
    }

    /**
     * activityCount rises in onActivityStarted and falls in onActivityStopped, so any started but
     * unstopped Activity counts as foreground.
     */
    public static boolean isForeground() {
        return activityCount > 0;
    }

    /**
     * Runs on the ReportHandler looper for code 992; bt_ty is 2 when the account service reports a
     * login, else 1.
     */
    public static void reportColdTIme() {
        Map<String, String> params = new HashMap<>();
        params.put("cl_bt", String.valueOf(coldStartTime));
        boolean login = ARouter.getInstance().navigation(IAccountService.class).isLogin();
        String bt_ty = login ? "2":"1";
        params.put("bt_ty",bt_ty);
        TrackerUtil.onSingleEvent("A89|10083", params);
        LogUtils.d("AppSpeedTracer", "reportColdTIme: " + params);
    }

    @Override
    public void onStart() {
        ActivityThreadHacker.hackSysHandlerCallback();
        TracerManager.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
    }

    public final boolean isColdStart() {
        // Zero means no cold start has been measured yet; the first focus report replaces it with
        // the measured value.
        return coldStartTime == 0;
    }

    /**
     * Activity获得焦点时统计启动耗时
     *
     * @param activityName activity全路径
     */
    public void reportActivityFocus(String activityName) {
        LogUtils.d("AppSpeedTracer", "onActivityFocus: " + activityName +
                ",cold:" + isColdStart() + ",mActivityCount:" + activityCount + ", fromService: " + startedFromService);
        Message msg = Message.obtain();
        if (isColdStart()) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // A service start measures from the first Activity creation, e.g. created at 5000 and
            // focused at 5800 gives 800 ms; otherwise the span runs from processStartTime.
            if (startedFromService) {
                coldStartTime = elapsedRealtime - firstActivityTime;
            } else {
                coldStartTime = elapsedRealtime - processStartTime;
            }
            msg.what = 992;
            msg.obj = coldStartTime;
            LogUtils.d("AppSpeedTracer", "onActivityFocus: cold start:" + coldStartTime);
        } else if (activityStartTimes.containsKey(activityName)) {
            long dt = activityStartTimes.get(activityName);
            msg.what = 371;
            msg.obj = activityName;
            // Launch time is focus minus creation, e.g. created at 10000 and focused at 10350
            // gives arg1 350. The entry is then removed, so only the first focus after creation is
            // timed.
            msg.arg1 = (int) (SystemClock.elapsedRealtime() - dt);
            activityStartTimes.remove(activityName);
            LogUtils.d("AppSpeedTracer", "onActivityFocus: activity start:" + activityName + ","
                    + (SystemClock.elapsedRealtime() - dt));
        }
        TracerManager.getInstance().getReportHandler().sendMessage(msg);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        topActivityRef = new WeakReference<Activity>(activity);
        // Only the first created Activity sets this, giving the base for service-start cold
        // timing.
        if (firstActivityTime == 0) {
            firstActivityTime = elapsedRealtime;
        }
        // Keyed by class name, so a second instance of the same Activity overwrites the earlier
        // creation time.
        activityStartTimes.put(activity.getComponentName().getClassName(), elapsedRealtime);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
