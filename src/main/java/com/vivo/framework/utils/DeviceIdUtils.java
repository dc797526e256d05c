/*
 * Supplies a device identifier, falling back from platform IDs to a random UUID that SPUtil keeps,
 * so later calls return the same value.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtils {

    /**
     * Both methods read and write this preference key, so they share one generated fallback ID.
     */
    private static final String KEY_ANDROID_ID = "vvid";

    /**
     * Tries Utils.getIMEI, then ANDROID_ID, then the stored UUID, creating and saving one if
     * absent. The fixed string of ones is returned only if all of these come back empty.
     */
    public static String getIMEIOrOtherId(Context context){
        String id = Utils.getIMEI(context);
        if (TextUtils.isEmpty(id)) {
            id = android.provider.Settings.System.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            id = SPUtil.get(KEY_ANDROID_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SPUtil.put(KEY_ANDROID_ID, id);
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = "111111111111111";
        }
        return id;
    }

    /**
     * ANDROID_ID, or else the random UUID stored under "vvid" (created on first use), so later
     * calls return the same value.
     */
    public static String getAndroidIDOrOtherId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SPUtil.get(KEY_ANDROID_ID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SPUtil.put(KEY_ANDROID_ID, id);
            }
        }
        return id;
    }
}
