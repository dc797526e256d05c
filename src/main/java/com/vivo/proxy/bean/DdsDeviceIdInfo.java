package com.vivo.proxy.bean;

/**
 * The three ids of one device: its BLE id (the key, never changed), the id the vdfs service gives it
 * and the id of the connection center.
 */
public class DdsDeviceIdInfo {
    private final String bleDeviceId;
    private String vdfsDeviceId;
    private String connCenterId;

    public DdsDeviceIdInfo(String bleDeviceId, String vdfsDeviceId, String connCenterId) {
        this.bleDeviceId = bleDeviceId;
        this.vdfsDeviceId = vdfsDeviceId;
        this.connCenterId = connCenterId;
    }

    public String getBleDeviceId() {
        return bleDeviceId;
    }

    public String getVdfsDeviceId() {
        return vdfsDeviceId;
    }

    public void setVdfsDeviceId(String vdfsDeviceId) {
        this.vdfsDeviceId = vdfsDeviceId;
    }

    public String getConnCenterId() {
        return connCenterId;
    }

    public void setConnCenterId(String connCenterId) {
        this.connCenterId = connCenterId;
    }

    @Override
    public String toString() {
        // Ids are not printed in full: they identify the user's devices.
        return "DdsDeviceIdInfo{hasVdfsId=" + (vdfsDeviceId != null) + ", hasConnCenterId=" + (connCenterId != null) + "}";
    }
}
