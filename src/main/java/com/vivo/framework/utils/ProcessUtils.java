/*
 * Reports whether the calling app's package owns the top activity of the most recent running task,
 * and logs both package names. Any exception is logged and reported as not in the foreground.
 */
package com.vivo.framework.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    private static final String TAG = "ProcessUtils";

    /**
     * 判断当前应用是否在前台
     */
    public static boolean isForeground(Context context) {
        boolean foreground = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only element 0, the most recently active task, is examined; the limit of 5 just caps
            // the list size. Since Android 5.0 this call may return only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(5);
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                String topPackageName = topActivity.getPackageName();
                LogUtils.w(TAG, "isForeground, topPackageName = " + topPackageName + " clientPkgName = " + context.getPackageName());
                if (context.getPackageName().equals(topPackageName)) {
                    foreground = true;
                }
            }
        } catch (Exception e) {
            // Failures such as a null ActivityManager or a null topActivity end here, leaving the
            // result false.
            LogUtils.e(TAG, "isForeground error." + e);
        }
        return foreground;
    }
}
