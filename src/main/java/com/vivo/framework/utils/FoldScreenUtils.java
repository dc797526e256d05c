package com.vivo.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.vivo.framework.CommonInit;

/**
 * Screen form of the phone: whether it folds, and whether the current screen is the narrow
 * (folded or ordinary phone) one.
 */
public class FoldScreenUtils {
    /** Smallest width from which a screen counts as the unfolded, tablet-like one. */
    private static final int UNFOLDED_MIN_WIDTH_DP = 600;

    private FoldScreenUtils() {
    }

    /** A phone with a hinge. */
    public static boolean isFoldableDevice() {
        return CommonInit.application.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE);
    }

    /** True on the narrow screen: a folded foldable or any ordinary phone. */
    public static boolean isFoldState(Context context) {
        Context c = context != null ? context : CommonInit.application;
        return c.getResources().getConfiguration().smallestScreenWidthDp < UNFOLDED_MIN_WIDTH_DP;
    }

    public static boolean isLandscape(Context context) {
        Context c = context != null ? context : CommonInit.application;
        return c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
