/*
 * Records, for one device and one kind of data, the time of the last successful sync. A record
 * pairs deviceId with name. syncTime is a plain long and reads 0 until it is set, while the boxed
 * id starts as null.
 */
package com.vivo.framework.bean;

/**
 * Last successful sync time of one kind of data (name, for example "alarm") with one device.
 */
public class DeviceDataSync {

    private Long id;
    private String deviceId;
    private String name;
    private long syncTime;

    public DeviceDataSync() {
    }

    public DeviceDataSync(Long id, String deviceId, String name, long syncTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.name = name;
        this.syncTime = syncTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSyncTime() {
        return syncTime;
    }

    /**
     * Overwrites the previous time, so the bean keeps only the latest sync and no history.
     */
    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    @Override
    public String toString() {
        return "DeviceDataSync{" + "id=" + id
                + ", deviceId=" + deviceId
                + ", name=" + name
                + ", syncTime=" + syncTime + "}";
    }
}
