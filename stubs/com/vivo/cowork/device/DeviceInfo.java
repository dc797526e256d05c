// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. A device as the co-work service reports it.
package com.vivo.cowork.device;

public class DeviceInfo {
    private final String deviceId;
    private final String bleDeviceId;
    private final int connectType;
    private final int connectStatus;

    public DeviceInfo(String deviceId, String bleDeviceId, int connectType, int connectStatus) {
        this.deviceId = deviceId;
        this.bleDeviceId = bleDeviceId;
        this.connectType = connectType;
        this.connectStatus = connectStatus;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBleDeviceId() {
        return bleDeviceId;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getConnectStatus() {
        return connectStatus;
    }
}
