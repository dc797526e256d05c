/*
 * Makes the app's launcher icon visible by sending a launcher broadcast naming the app's package
 * and guide activity, then records that in a secure system setting. hasShortcutInstalled reads the
 * same setting back after first checking an application meta-data flag. Writing Settings.Secure
 * needs a system-level permission, so where it is not granted the write throws and is only
 * printed.
 */
package com.vivo.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.health.framework.R;

/**
 * Description: 桌面快捷方式帮助类
 */

public class ShortcutHelper {
    public static final int launcherIcon = R.mipmap.ic_launcher;

    public static void addShortCut(final Activity context, boolean isKillProcess) {
        LogUtils.d("ShortcutHelper", "shortcut add");

        // The broadcast is sent before the setting is written, so the launcher is notified even
        // when writing the setting fails.
        Intent shortcutIntent = new Intent("launcher.action.SMART_SHOW_ICON_SHOW");
        shortcutIntent.putExtra("packageName", "com.vivo.health");
        shortcutIntent.putExtra("activityName", "com.vivo.health.main.activity.GuideActivity");
        context.sendBroadcast(shortcutIntent);

        try {
            Settings.Secure.putInt(context.getContentResolver(), "com_vivo_health_app_show", 1);
            // The process is killed only after the setting write succeeds; an exception from
            // putInt skips it.
            if (isKillProcess) {
                Process.killProcess(Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已经添加快捷方式
     *
     * @param context
     * @return
     */
    public static boolean hasShortcutInstalled(Context context) {
        try {
            // A meta-data value of "1" for is_show_icon counts as installed without reading the
            // setting; TextUtils.equals also handles the null returned when the key is absent.
            if (TextUtils.equals(getMetaDataValue(context, "is_show_icon"), "1")) {
                return true;
            } else {
                int showedKey = Settings.Secure.getInt(context.getContentResolver(), "com_vivo_health_app_show", 0);
                LogUtils.d("ShortcutHelper", "hasshow:" + showedKey);
                // Any non-zero value counts as installed, and 0 is also the default when the
                // setting does not exist.
                if (showedKey != 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getMetaDataValue(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data, and getString also
            // returns null when the value is stored as another type, such as a number.
            if (appInfo.metaData != null) {
                return appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


}
