/*
 * Picks the backend base URL and checks launcher smart-icon support. getEnv returns the URL cached
 * in SPUtil under whichEnv. Without a cached URL it reads host_env from a properties file served
 * by a content provider, falls back to the prod URL, then stores the result in the multi-process
 * key store and in SPUtil. launcherIconSupport needs a boolean meta-data flag set on both a
 * launcher package and the app's launch activity.
 */
package com.vivo.health.autotest;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AutoTestUtils {

    public static String getEnvFromExternal(Context context) {
        String url = null;
        Uri uri = Uri.parse("content://com.vivo.health.appconfig.fileprovider/properties/properties");
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            Properties pro = new Properties();
            pro.load(inputStream);
            String property = pro.getProperty("host_env");
            LogUtils.d("AutoTestUtils", "property:" + property);
            // "1" selects pre and "2" selects test; any other value, including a missing key that
            // gives null, selects prod. For example, host_env=2 yields the test URL.
            if ("1".equalsIgnoreCase(property)) {
                url = "https://pre.service.example/";
            } else if ("2".equals(property)) {
                url = "https://test.service.example/";
            } else {
                url = "https://prod.service.example/";
            }

        } catch (IOException io) {
            // 读取失败时返回null
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        LogUtils.d("AutoTestUtils", "getEnvFromExternal url:" + url);
        return url;
    }

    public static String getEnv(Context context) {
        String url = SPUtil.get("whichEnv", "");
        if (TextUtils.isEmpty(url)) {
            // The external file is read only while nothing is cached, so a later change to
            // host_env has no effect until whichEnv is cleared.
            url = getEnvFromExternal(context);
            if (TextUtils.isEmpty(url)) {
                url = "https://prod.service.example/";
            }
        }

        // Runs on every call, cached or not, so the multi-process value always matches the URL
        // returned.
        CommonMultiProcessKeyValueUtil.putDebugBaseUrl(url);
        SPUtil.put("whichEnv", url);
        LogUtils.d("AutoTestUtils", "getEnv url:" + url);
        return url;
    }

    /**
     * 非vivo手机直接支持；vivo手机需Launcher和应用入口Activity都声明支持智能图标
     */
    public static boolean launcherIconSupport(@NonNull Context context) {
        if (!Utils.isVivoPhone()) {
            return true;
        }
        boolean result = false;
        try {
            boolean launcherSupport = false;
            boolean activitySupport = false;
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo("com.evmerel.launcher2", PackageManager.GET_META_DATA);
            // If the launcher has no meta-data bundle, this throws and the catch below leaves the
            // result false.
            launcherSupport = appInfo.metaData.getBoolean("vivo.launcher.suport.smarticon", false);
            LogUtils.i("AutoTestUtils", "launcherSupport:" + launcherSupport);

            Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage("com.vivo.health");
            // With no launch intent, activitySupport stays false, so the result is false even when
            // the launcher supports it.
            if (mainIntent != null) {
                ComponentName componentName = mainIntent.resolveActivity(pm);
                ActivityInfo activityInfo = context.getPackageManager().
                        getActivityInfo(componentName, PackageManager.GET_META_DATA | PackageManager.MATCH_DIRECT_BOOT_AWARE | PackageManager.MATCH_DIRECT_BOOT_UNAWARE);
                activitySupport = activityInfo.metaData.getBoolean("vivo.launcher.suport.smarticon", false);
            }
            result = launcherSupport && activitySupport;
            LogUtils.i("AutoTestUtils", "launcherIconSupport:" + launcherSupport + "/" + activitySupport);
        } catch (Exception e) {
            LogUtils.e("AutoTestUtils", "[launcherSupport] e:" + e);
        }
        return result;
    }
}
