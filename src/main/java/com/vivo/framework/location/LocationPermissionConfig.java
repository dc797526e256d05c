package com.vivo.framework.location;

import android.Manifest;

/**
 * Permissions the app asks for to locate workouts.
 */
public class LocationPermissionConfig {

    private LocationPermissionConfig() {
    }

    public static String getForegroundPermission() {
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    /** Location in the background, a separate permission since Android 10. */
    public static String getBackgroundPermission() {
        return Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    }
}
