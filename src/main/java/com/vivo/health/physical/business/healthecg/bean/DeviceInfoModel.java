/*
 * Describes the device and timing of one ECG recording: app and hardware version strings, a device
 * name, and start, end and transmit timestamps. Each field has a getter and setter, and nothing is
 * checked; ECGDateADDModel and ECGDetailModel hold it as their deviceInfo.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

public class DeviceInfoModel implements NoProguard {
    private String appVersion;
    private String deviceName;
    /**
     * The timestamps are longs that default to 0; nothing checks that endTime is at least
     * startTime.
     */
    private long endTime;
    private String hardwareVersion;
    private long startTime;
    private long transmitTime;

    public String getAppVersion() {
        return this.appVersion;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getHardwareVersion() {
        return this.hardwareVersion;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getTransmitTime() {
        return this.transmitTime;
    }

    /**
     * deviceName is read and written through getdName and setdName, so the bean property these
     * accessors expose is dName, not deviceName.
     */
    public String getdName() {
        return this.deviceName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTransmitTime(long transmitTime) {
        this.transmitTime = transmitTime;
    }

    public void setdName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Prints fields in a different order from their declarations, putting hardwareVersion last;
     * null strings appear as null inside the quotes.
     */
    public String toString() {
        return "DeviceInfoModel{" + "appVersion='" + this.appVersion + '\'' + ", deviceName='" + this.deviceName + '\'' + ", endTime=" + this.endTime
                + ", startTime=" + this.startTime + ", transmitTime=" + this.transmitTime + ", hardwareVersion='" + this.hardwareVersion
                + '\'' + '}';
    }
}
