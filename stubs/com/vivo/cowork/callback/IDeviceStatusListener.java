// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service itself is not rebuilt: this is one of its callbacks.
package com.vivo.cowork.callback;

public interface IDeviceStatusListener {
    void onConnectStatusChange(com.vivo.cowork.device.DeviceInfo deviceInfo, int connectType, int connectStatus, android.os.Bundle extraInfo);
    void onConnectFailure(com.vivo.cowork.device.DeviceInfo deviceInfo, int errorCode);
    void onDiscoveryChange(com.vivo.cowork.device.DeviceInfo deviceInfo, int discoveryType, int discoveryStatus);
    void onSwitchChange(com.vivo.cowork.device.DeviceInfo deviceInfo, int switchType, int switchStatus);
    void onLocalSwitchChange(int switchType, int switchStatus);
    void onConnbaseConnectChanged(com.vivo.cowork.device.DeviceInfo deviceInfo, int type, String message);
}
