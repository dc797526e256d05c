/*
 * Plain holder of the seven int state values that AppleWatchUtil copies one by one out of
 * ApplePhoneSyncStatusResp. equals, hashCode and toString all cover the same seven fields, so a
 * new field has to be added to each of them and to that copy.
 */
package com.vivo.framework.devices.iwatch.data;

import java.util.Objects;

/**
 * State of the app on a watch of the other platform, as last reported by the watch. Two reports
 * with equal fields are equal, so repeated pushes can be dropped.
 */
public class AppleWatchDynamicInfo {
    /**
     * Every field starts at 0, and AppleWatchUtil returns an instance with all zeros when the
     * response is null.
     */
    public int appFrontStatus;
    public int watchNotifyPermissionStatus;
    public int batteryStatus;
    public int healthPermission;
    public int microphonePermission;
    public int batteryValue;
    public int widgetStatus;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof test, rather than a class check, lets a subclass instance compare equal
        // on these fields.
        if (!(o instanceof AppleWatchDynamicInfo)) {
            return false;
        }
        AppleWatchDynamicInfo that = (AppleWatchDynamicInfo) o;
        return appFrontStatus == that.appFrontStatus
                && watchNotifyPermissionStatus == that.watchNotifyPermissionStatus
                && batteryStatus == that.batteryStatus
                && healthPermission == that.healthPermission
                && microphonePermission == that.microphonePermission
                && batteryValue == that.batteryValue
                && widgetStatus == that.widgetStatus;
    }

    @Override
    public int hashCode() {
        // Objects.hash over the same fields as equals keeps equal reports on the same hash code.
        return Objects.hash(appFrontStatus, watchNotifyPermissionStatus, batteryStatus,
                healthPermission, microphonePermission, batteryValue, widgetStatus);
    }

    @Override
    public String toString() {
        return "AppleWatchDynamicInfo{appFrontStatus=" + appFrontStatus
                + ", watchNotifyPermissionStatus=" + watchNotifyPermissionStatus
                + ", batteryStatus=" + batteryStatus
                + ", healthPermission=" + healthPermission
                + ", microphonePermission=" + microphonePermission
                + ", batteryValue=" + batteryValue
                + ", widgetStatus=" + widgetStatus + '}';
    }
}
