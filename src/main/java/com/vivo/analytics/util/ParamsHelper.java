/*
 * Puts the OS release, SDK level, default locale, time-zone id and network type into the caller's
 * map, replacing any values already under those keys.
 */
package com.vivo.analytics.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Common parameters sent with every report besides the device fields. */
public final class ParamsHelper {
    private ParamsHelper() {
    }

    public static void appendCommonParams(Context context, Map<String, String> params) {
        // A null release is stored as an empty string.
        params.put("an", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        params.put("locale", Locale.getDefault().toString());
        params.put("tz", TimeZone.getDefault().getID());
        params.put("nt", String.valueOf(NetworkUtils.getNetworkType(context)));
    }
}
