package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.torviria.core.utils.VDeviceUtils;

/** Works out the responsive state of an activity's window. */
public final class ResponsiveCalculate {
    private ResponsiveCalculate() {
    }

    /**
     * Device kind from the device type, flags from orientation and multi-window mode, and a grid
     * of 4 (< 600 dp), 8 (< 840 dp) or 12 columns. Null without an activity.
     */
    public static ResponsiveState getResponsiveState(Activity activity) {
        if (activity == null) {
            return null;
        }
        Configuration config = activity.getResources().getConfiguration();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = config.screenWidthDp;
        int columns = widthDp < 600 ? 4 : widthDp < 840 ? 8 : 12;
        GridLayout grid = new GridLayout(metrics.density, Math.round(widthDp * metrics.density), columns,
                widthDp < 600 ? 24 : 32, widthDp < 600 ? 12 : 16);
        int device = VDeviceUtils.isFold() ? ResponsiveState.DEVICE_FOLDABLE_UNFOLD
                : VDeviceUtils.isPad() ? ResponsiveState.DEVICE_PAD : ResponsiveState.DEVICE_PHONE;
        int state = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ResponsiveState.STATE_LANDSCAPE : ResponsiveState.STATE_PORTRAIT;
        if (activity.isInMultiWindowMode()) {
            state = ResponsiveState.STATE_MULTI_WINDOW;
        }
        return new ResponsiveState(state, device, grid);
    }
}
