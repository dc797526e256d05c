// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service is not rebuilt: its id lookups exist only where the service
// hands this manager out, so it is abstract. The manager keeps its own listeners and attaches them
// to the service again on each connect.
package com.vivo.cowork.service;

import com.vivo.cowork.device.BaseManager;

public abstract class VdfsServiceManager extends BaseManager {
    /** The short (BLE) id of the device the connection center knows by connId, or null. */
    public abstract String getBleDeviceIdByConnId(String connId);

    /** The connection center's id of the device, or null. */
    public abstract String getConCenterDeviceId(String deviceId);

    public abstract void registerAllListeners(int business);

    public abstract void unregisterAllListeners(int business);
}
