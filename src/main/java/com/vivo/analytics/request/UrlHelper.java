/*
 * Fills a caller-supplied map with device, app and SDK parameters for outgoing requests. Fixed
 * keys are written one after another, then ParamsHelper adds its common parameters, and a final cm
 * entry is written last.
 */
package com.vivo.analytics.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vivo.analytics.util.CmInfo;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.util.DeviceInfo2;
import com.vivo.analytics.util.DeviceUtils;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.ParamsHelper;

import java.util.HashMap;
import java.util.Map;

public final class UrlHelper {
    private UrlHelper() {
    }

    public static void addDeviceParams(Context context, Map<String, String> appendData) {
        if (null == appendData) {
            appendData = new HashMap<>();
        }

        appendData.put("imei", DeviceUtils.getImei(context));
        // Falls back to UNKNOWN, so the model key is always present.
        appendData.put("model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
        appendData.put("app_package", context.getPackageName());
        // If the package lookup fails, both version keys are left out and the error is logged.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appendData.put("app_version_code", Integer.toString(pInfo.versionCode));
            appendData.put("app_version_name", pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            EventLogger.logErrorWithCause("UrlHelper", "Exception getting app version name", e);
        }

        WindowManager windowManagerId = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManagerId.getDefaultDisplay().getMetrics(metrics);
        // Stored as width*height in pixels, for example 1080*2340.
        appendData.put("pixel", metrics.widthPixels + "*" + metrics.heightPixels);

        String dpi = DeviceUtils.getDpi(context);
        // The e, product and sysversion keys are added only when their source values are
        // non-empty.
        if (!TextUtils.isEmpty(dpi)) {
            appendData.put("e", dpi);
        }

        if (!TextUtils.isEmpty(DeviceInfo2.model)) {
            appendData.put("product", DeviceInfo2.model);
        }

        if (!TextUtils.isEmpty(DeviceInfo2.version)) {
            appendData.put("sysversion", DeviceInfo2.version);
        }

        appendData.put("sdkversion", "1030");
        // Milliseconds since boot, including deep sleep, at the moment the map is filled.
        appendData.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        appendData.put("appId", String.valueOf(ConfigManager.getInstance(context).getAppId()));
        ParamsHelper.appendCommonParams(context, appendData);
        // Written after the common parameters, so this cm value replaces any cm they added; a null
        // source is sent as the text null.
        appendData.put("cm", CmInfo.cm == null ? "null" : CmInfo.cm);
    }
}
