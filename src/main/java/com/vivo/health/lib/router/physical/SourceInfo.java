package com.vivo.health.lib.router.physical;

/**
 * Where data handed to the system health store comes from: the device's id, name and type.
 */
public class SourceInfo {
    public String deviceId;
    public String deviceName;
    public int deviceType;

    public SourceInfo() {
    }

    public SourceInfo(String deviceId, String deviceName, int deviceType) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        return "SourceInfo{" + "deviceId='" + deviceId + '\'' + ", deviceName='" + deviceName + '\'' + ", deviceType=" + deviceType + '}';
    }
}
