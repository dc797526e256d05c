// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. The distributed-device service is not rebuilt: its device manager exists
// only where the service hands one out, so this is abstract.
package com.vivo.vdfs.sdk;

public abstract class DistributedDeviceManager {
    public abstract void sendData(String deviceId, String data) throws Exception;
}
