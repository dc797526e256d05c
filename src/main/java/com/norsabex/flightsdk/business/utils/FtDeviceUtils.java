package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class FtDeviceUtils {

    /**
     * A context on the flip phone's outer screen (display 1), or the given context when there is
     * none.
     */
    public static Context getFlipContext(Context context) {
        if (context != null) {
            DisplayManager displayManager = context.getSystemService(DisplayManager.class);
            Display display = displayManager == null ? null : displayManager.getDisplay(1);
            if (display != null) {
                return context.createDisplayContext(display);
            }
        }
        return context;
    }
}
