/*
 * Reads the current process's activity records through reflection on the platform's hidden
 * ActivityThread, using its static currentActivityThread accessor and its private mActivities map
 * of per-activity records. Each public method repeats that lookup and then does one job: find a
 * running activity, finish every activity, count records, or return the raw map. Failures are
 * caught and turned into null, 0 or a log entry, so callers must handle those results.
 * ActivityState is a simple holder for an activity and its record flags.
 */
package com.vivo.upgradelibrary.utils;

import android.app.Activity;

import com.vivo.upgradelibrary.log.VLog;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Activity工具类
 */
public class ActivityUtils {


    /**
     * 获取可见的Activity
     *
     * @return
     */
    public static Activity getVisibleActivity() {
        // Returns the first record, in the map's iteration order, whose paused and stopped flags
        // are both false. Returns null when none matches or any reflection step fails.
        Activity activity = null;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod(
                    "currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass
                    .getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null) {
                return null;
            }
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();

                // getDetail yields false when a flag cannot be read, so a record lacking the field
                // counts as neither paused nor stopped and may be returned.
                boolean paused = getDetail("paused", activityRecordClass, activityRecord);

                boolean stopped = getDetail("stopped", activityRecordClass, activityRecord);

                if (!paused && !stopped) {
                    Field activityField = activityRecordClass
                            .getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // The record's activity field holds the Activity instance itself; returning it
                    // here ends the scan at the first match.
                    activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 关闭所有的Activity
     */
    public static void closeAllActivity() {
        // Finishes every activity record of this process. A failure on one record is logged and
        // the remaining records are still finished.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod(
                    "currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass
                    .getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null) {
                return;
            }
            for (Object activityRecord : activities.values()) {
                try {
                    Class activityRecordClass = activityRecord.getClass();
                    Field activityField = activityRecordClass
                            .getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    // A null activity field throws here; the inner catch logs it and the loop
                    // moves on to the next record.
                    activity.finish();
                } catch (Exception e) {
                    VLog.e("closeAllActivity", e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            VLog.e("closeAllActivity", e.getMessage(), e);
        }
    }

    /**
     * 获取应用进程内的Activity个数
     *
     * @return
     */
    public static int getApplicationActivityNum() {
        // Returns the number of records this process tracks. Any failure gives 0, including a null
        // map, whose size() call throws into the catch.
        int nums = 0;
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod(
                    "currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass
                    .getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            return activities.size();
        } catch (Exception e) {
            VLog.e("getApplicationActivityNum", e.getMessage(), e);
            return nums;
        }
    }

    /**
     * 获取应用进程内的Activity的map集合
     *
     * @return
     */
    public static Map getApplicationActivityMap() {
        // Returns the platform's live map itself, not a copy, so it reflects later changes;
        // returns null on any failure.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod(
                    "currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass
                    .getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            return activities;
        } catch (Exception e) {
            VLog.e("getApplicationActivityMap", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Reads a boolean field by name from record rd of class cs. Any failure, such as an absent or
     * non-boolean field, is logged and reported as false.
     */
    private static boolean getDetail(String field, Class cs, Object rd) {
        boolean result = false;
        try {
            Field detailField = cs
                    .getDeclaredField(field);
            detailField.setAccessible(true);
            result = detailField.getBoolean(rd);
        } catch (Exception e) {
            VLog.e("getDetail", e.getMessage(), e);
            result = false;
        }
        return result;
    }


    /**
     * Holder that pairs an activity with its record flags paused, stopped, hideForNow and
     * isForward, each taken from the constructor arguments in order.
     */
    public static class ActivityState {
        public Activity activity;

        public boolean paused;

        public boolean stopped;

        public boolean hideForNow;

        public boolean isForward;

        public ActivityState(Activity act, boolean paus, boolean stop, boolean hide, boolean forw) {
            activity = act;
            paused = paus;
            stopped = stop;
            hideForNow = hide;
            isForward = forw;
        }

        /**
         * Formats output like [activity:..., paused:false, stopped:true, hideForNow:false,
         * isForward:false], using the activity's own toString.
         */
        public String toString() {
            return new StringBuilder(50).append("[")
                    .append("activity:").append(activity).append(", ")
                    .append("paused:").append(paused).append(", ")
                    .append("stopped:").append(stopped).append(", ")
                    .append("hideForNow:").append(hideForNow).append(", ")
                    .append("isForward:").append(isForward)
                    .append("]")
                    .toString();
        }
    }
}
