package com.vivo.framework.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.framework.CommonInit;

/**
 * The distribution channel the app was built for (for example "beta"), as its manifest names it
 * in the application meta-data "channel".
 */
public final class MultiChannelUtils {

    private static final String KEY_CHANNEL = "channel";

    private MultiChannelUtils() {
    }

    /** The channel name; "" when the manifest names none or the app is not set up yet. */
    public static String getChannelStr() {
        try {
            ApplicationInfo info = CommonInit.INSTANCE.getApplication().getPackageManager()
                    .getApplicationInfo(CommonInit.INSTANCE.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get(KEY_CHANNEL);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
