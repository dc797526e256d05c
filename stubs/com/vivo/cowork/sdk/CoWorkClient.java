// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service (package com.vivo.vdfs) is a system service and is not
// rebuilt: this client keeps the settings it is given but never binds, so it stays disconnected, hands
// out no managers and answers every manager call with "not connected" (-10).
package com.vivo.cowork.sdk;

import android.content.Context;
import android.os.IBinder;

import com.vivo.cowork.callback.IClientServiceListener;
import com.vivo.cowork.device.BaseManager;

public class CoWorkClient {
    public static final int ERROR_NOT_CONNECTED = -10;

    private static final CoWorkClient INSTANCE = new CoWorkClient();

    private boolean autoDisconnectService = true;
    private IClientServiceListener serviceListener;
    private boolean sameAccount;
    private int deviceSource;
    private int safetyConnTypes;
    private int pairConnTypes;
    private BusinessInfo businessInfo;

    public static CoWorkClient getInstance() {
        return INSTANCE;
    }

    public synchronized int init(Context context, int business, int deviceTypes, int connectTypes) {
        businessInfo = new BusinessInfo(business, deviceTypes, connectTypes, context.getPackageName());
        businessInfo.setSameAccount(sameAccount);
        businessInfo.setDeviceSource(deviceSource);
        businessInfo.setSafetyConnTypes(safetyConnTypes);
        businessInfo.setPairConnTypes(pairConnTypes);
        return 0;
    }

    public synchronized void release() {
        businessInfo = null;
        serviceListener = null;
    }

    public void postInitServiceRunnable() {
        // No service to bind to.
    }

    public void postReleaseServiceRunnable() {
        // Nothing is bound.
    }

    public int checkManagerMethod(String methodName) {
        return ERROR_NOT_CONNECTED;
    }

    public BaseManager getManager(String name) {
        return null;
    }

    public IBinder getProxyManagerBinder() {
        return null;
    }

    public void setAutoDisconnectService(boolean autoDisconnectService) {
        this.autoDisconnectService = autoDisconnectService;
    }

    public void setServiceListener(IClientServiceListener listener) {
        this.serviceListener = listener;
    }

    public void setSameAccount(boolean sameAccount) {
        this.sameAccount = sameAccount;
    }

    public void setDeviceSource(int deviceSource) {
        this.deviceSource = deviceSource;
    }

    public void setSafetyConnTypes(int safetyConnTypes) {
        this.safetyConnTypes = safetyConnTypes;
    }

    public void setPairConnTypes(int pairConnTypes) {
        this.pairConnTypes = pairConnTypes;
    }
}
