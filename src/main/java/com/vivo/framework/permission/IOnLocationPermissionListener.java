package com.vivo.framework.permission;

/**
 * Result of a location permission request.
 */
public interface IOnLocationPermissionListener {
    /**
     * @param needBackgroundPermission whether the system has a separate background permission
     * @param grantedForeground        location while the app is in use
     * @param grantedBackground        location in the background; null when it was not asked
     */
    void onLocationPermission(boolean needBackgroundPermission, boolean grantedForeground, Boolean grantedBackground);
}
