// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service is not rebuilt: its instant data manager exists only where
// the service hands one out, so this is abstract.
package com.vivo.cowork.distributed.data;

import android.os.Bundle;

import com.vivo.cowork.callback.IAccountTrafficListener;
import com.vivo.cowork.callback.ICloudServerStateListener;
import com.vivo.cowork.callback.IInstantDataListener;
import com.vivo.cowork.device.BaseManager;

public abstract class DistributedInsDataManager extends BaseManager {
    public abstract int wakeUp(int business, String deviceId, String wakeExtra);

    public abstract int send(int business, String deviceId, int connectType, Bundle bundle);

    public abstract int sendData(int business, String deviceId, Bundle bundle);

    public abstract int sendDataByByte(int business, String deviceId, Bundle bundle, byte[] data);

    public abstract void sendDataByConnBase(String deviceId, String data);

    public abstract int registerInstantDataListener(int business, IInstantDataListener listener);

    public abstract int unregisterInstantDataListener(int business, IInstantDataListener listener);

    public abstract int registerTrafficListener(int business, IAccountTrafficListener listener);

    public abstract int unregisterTrafficListener(int business, IAccountTrafficListener listener);

    public abstract int registerCloudServerStateListener(int business, ICloudServerStateListener listener);

    public abstract int unregisterCloudServerStateListener(int business, ICloudServerStateListener listener);

    public abstract boolean isCloudServerConnected();

    public abstract void queryTraffic(int business);
}
