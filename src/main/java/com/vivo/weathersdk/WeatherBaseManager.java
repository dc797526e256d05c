/*
 * Lazily creates one process-wide IWeatherBase and one IWeatherOnlineBase, each built with the
 * application context under double-checked locking on the class. Later calls return the same
 * instance whatever context they pass.
 */
package com.vivo.weathersdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.vivo.weathersdk.impl.WeatherBaseImpl;
import com.vivo.weathersdk.impl.WeatherOnlineBaseImpl;
import com.vivo.weathersdk.utils.SLog;

/**
 * api 分为在线api和非在线api
 * 在线是指需要联网的接口,WeatherOnlineBaseImpl接口中.
 *
 */
public class WeatherBaseManager {
    private static final String TAG = "WeatherBaseManager";
    /**
     * Volatile, so a thread that sees a non-null reference outside the lock also sees the fully
     * constructed object.
     */
    private static volatile IWeatherBase sInstance;
    private static volatile IWeatherOnlineBase sOnlineInstance;

    public static IWeatherBase getInstance(Context context) {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from both constructing one.
        if (sInstance == null) {
            synchronized (WeatherBaseManager.class) {
                if (sInstance == null) {
                    sInstance = new WeatherBaseImpl(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public static IWeatherOnlineBase getInstanceOnline(Context context) {
        if (sOnlineInstance == null) {
            synchronized (WeatherBaseManager.class) {
                if (sOnlineInstance == null) {
                    sOnlineInstance = new WeatherOnlineBaseImpl(
                            context.getApplicationContext());
                }
            }
        }
        return sOnlineInstance;
    }



    /**
     * Checks if is system app.
     *
     * @param context the context
     * @return true, if is system app
     */
    private static boolean isSystemApp(Context context) {
        // Returns false when the package lookup throws; the exception is only logged.
        boolean isAppSys = false;
        PackageInfo pkg = null;
        try {
            pkg = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            SLog.e(TAG, "isSystemApp exception:" + e.getMessage());
        }
        // pkg stays null after a failed lookup, so the flag checks are skipped.
        if (pkg != null) {
            boolean isSys1 = (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
            boolean isSys2 = (pkg.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1;
            isAppSys = isSys1 || isSys2;
        }
        SLog.v(TAG, "isSystemApp:" + isAppSys);
        return isAppSys;
    }

}
