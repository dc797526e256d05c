package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.norsabex.flightsdk.common.LogTool;

import java.lang.reflect.Method;

/**
 * The phone's night mode: whether it is on, and a view's own night-mode setting where the ROM
 * offers View.setNightMode.
 */
public class NightModeUtils {
    private static final String TAG = "NightModeUtils";
    private static final String KEY_NIGHT_MODE_USE = "vivo_nightmode_used";
    private static Method setNightModeMethod;
    private static boolean lookedUp;

    public static boolean isNightMode(Context context) {
        return context != null
                && Settings.System.getInt(context.getContentResolver(), KEY_NIGHT_MODE_USE, -2) == 1;
    }

    /**
     * Sets the view's night mode (0 keeps the view's own colours); does nothing on ROMs without
     * it.
     */
    public static void setNightMode(View view, int nightMode) {
        if (view == null) {
            return;
        }
        synchronized (NightModeUtils.class) {
            if (!lookedUp) {
                lookedUp = true;
                try {
                    setNightModeMethod = View.class.getMethod("setNightMode", int.class);
                } catch (NoSuchMethodException e) {
                    LogTool.d(TAG, "setNightMode not offered by this ROM");
                }
            }
        }
        if (setNightModeMethod == null) {
            return;
        }
        try {
            setNightModeMethod.invoke(view, nightMode);
        } catch (Exception e) {
            LogTool.e(TAG, "setNightMode:" + e);
        }
    }
}
