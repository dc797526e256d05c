package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.torviria.core.utils.VViewUtils;

/** Switches of the grid delegate. */
public final class VGridDelegateUtils {
    private VGridDelegateUtils() {
    }

    /** The delegate works from window insets by type, which need API 30. */
    public static boolean getLayoutGridDelegate() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** The context's activity runs in split (multi-window) mode. */
    public static boolean isSplitLayout(Context context) {
        Activity activity = VViewUtils.getActivityFromContext(context);
        return activity != null && activity.isInMultiWindowMode();
    }

    /** Narrow windows (under 360 dp) use every column edge to edge. */
    public static boolean isFullColumnMode(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 360;
    }
}
