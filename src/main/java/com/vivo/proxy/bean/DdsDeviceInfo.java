package com.vivo.proxy.bean;

/**
 * A device as the DDS service reports it: its service id, how it is connected and its connect status.
 */
public class DdsDeviceInfo {
    private final String deviceId;
    private final int connectType;
    private final int connectStatus;

    public DdsDeviceInfo(String deviceId, int connectType, int connectStatus) {
        this.deviceId = deviceId;
        this.connectType = connectType;
        this.connectStatus = connectStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    @Override
    public String toString() {
        return "DdsDeviceInfo{connectType=" + connectType + ", connectStatus=" + connectStatus + "}";
    }
}
