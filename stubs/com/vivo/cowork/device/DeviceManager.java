// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service is not rebuilt: its device manager exists only where the
// service hands one out, so this is abstract.
package com.vivo.cowork.device;

import android.os.Bundle;

import com.vivo.cowork.callback.IDeviceAppListener;
import com.vivo.cowork.callback.IDeviceStatusListener;

import java.util.List;

public abstract class DeviceManager extends BaseManager {
    public abstract int connectDevice(int business, String deviceId, int connectType, Bundle extra);

    public abstract int disconnectDevice(int business, String deviceId, int connectType, Bundle extra);

    public abstract int unbindDevice(String deviceId, Bundle reason);

    public abstract int startPagingAdvertise(String deviceId, Bundle extra);

    public abstract int stopPagingAdvertise(String deviceId, Bundle extra);

    public abstract List<DeviceInfo> getAllDeviceList();

    public abstract int registerDeviceStatusListener(int business, IDeviceStatusListener listener);

    public abstract int unregisterDeviceStatusListener(int business, IDeviceStatusListener listener);

    public abstract int registerDeviceAppListener(int business, String[] packageNames, IDeviceAppListener listener);

    public abstract int unregisterDeviceAppListener(int business, IDeviceAppListener listener);
}
