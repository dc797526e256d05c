// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. The distributed-device service is a system service and is not rebuilt:
// this helper never binds, so no listener hears onConnected and no device manager is handed out.
package com.vivo.vdfs.sdk;

import android.content.Context;

public class DistributedSDKHelper {
    private static final DistributedSDKHelper INSTANCE = new DistributedSDKHelper();

    public static DistributedSDKHelper getInstance() {
        return INSTANCE;
    }

    public void connectService(Context context, IConnectListener listener) {
        // No service to bind to.
    }

    public void disConnectService(Context context, IConnectListener listener) {
        // Nothing is bound.
    }

    public DistributedDeviceManager getDistributedDeviceManager() {
        return null;
    }
}
