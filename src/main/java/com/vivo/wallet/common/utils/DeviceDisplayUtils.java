package com.vivo.wallet.common.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.ic.BaseLib;

/**
 * Screen facts of foldable phones.
 */
public class DeviceDisplayUtils {

    private static final String DEVICE_TYPE_FOLDABLE = "foldable";

    /**
     * Screens at least this wide (in dp, the smaller side) are laid out like a pad.
     */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;

    private DeviceDisplayUtils() {
    }

    public static boolean isFoldableDevice() {
        return DEVICE_TYPE_FOLDABLE.equals(
                AppUtils.getInstance().getSystemProperties("ro.vivo.device.type", ""));
    }

    /**
     * True on a foldable phone while it is unfolded, showing the large, pad-like screen.
     */
    public static boolean isDeviceFoldAndScreenAsPad() {
        if (!isFoldableDevice()) {
            return false;
        }
        Context context = BaseLib.getContext();
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP;
    }
}
