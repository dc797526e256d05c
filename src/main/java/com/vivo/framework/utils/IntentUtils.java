/*
 * Opens the app's details page in the system settings, falling back to the main settings page when
 * that fails. Both intents carry FLAG_ACTIVITY_NEW_TASK because they may be started from the
 * application context. Failures are logged and not thrown.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.vivo.framework.CommonInit;

/**
 * Opens system settings pages.
 */
public class IntentUtils {
    private static final String TAG = "IntentUtils";

    private IntentUtils() {
    }

    /** The settings page of this app, where permissions are granted. */
    public static void toAppSetting(Context context) {
        // A null context falls back to the application, which must already be set.
        Context c = context != null ? context : CommonInit.application;
        // The "package" URI selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", c.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "toAppSetting", e);
            gotoSetting();
        }
    }

    /** The main settings page of the phone. */
    public static void gotoSetting() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            CommonInit.application.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "gotoSetting", e);
        }
    }
}
