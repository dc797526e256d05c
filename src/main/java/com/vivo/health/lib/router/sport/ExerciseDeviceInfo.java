/*
 * Plain public-field record of a contributing device, built empty or from all three values; no
 * field is checked, so the strings may be null and the type zero, and toString() prints all three.
 */
package com.vivo.health.lib.router.sport;

/**
 * A device that contributed exercise data: its id, name and device type.
 */
public class ExerciseDeviceInfo {
    public String deviceId;
    public String deviceName;
    public int deviceType;

    public ExerciseDeviceInfo() {
    }

    public ExerciseDeviceInfo(String deviceId, String deviceName, int deviceType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "ExerciseDeviceInfo{" + "deviceId='" + deviceId + '\'' + ", deviceName='" + deviceName + '\''
                + ", deviceType=" + deviceType + '}';
    }
}
