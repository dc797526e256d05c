/*
 * Singleton facade that picks the co-work service manager for the current branch and either
 * forwards id lookups to it or re-attaches its listeners. Lookups go through getConnectedManager
 * and give null when the service is disconnected or the branch has no manager. Listener calls skip
 * the connection check, so they reach the manager whenever the branch provides one.
 */
package com.vivo.proxy.service;

import com.vivo.cowork.device.BaseManager;
import com.vivo.cowork.sdk.CoWorkClient;
import com.vivo.cowork.sdk.CoWorkKit;
import com.vivo.cowork.service.VdfsServiceManager;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.vdfs.sdk.e.a_2;

/**
 * Facade over the service's own manager: the id lookups DdsDeviceIdUtils falls back on, and the
 * listeners the co-work service manager keeps. Branch 1 (sdk1.0) has none, so its lookups give null.
 * Lookups ask only a connected service and never start a reconnect.
 */
public class DdsServiceManager extends BaseManager {
    private static final String TAG = "DdsServiceManager";
    private static volatile DdsServiceManager sInstance;

    private DdsServiceManager() {
    }

    public static DdsServiceManager getInstance() {
        synchronized (DdsServiceManager.class) {
            if (sInstance == null) {
                sInstance = new DdsServiceManager();
            }
        }
        return sInstance;
    }

    private VdfsServiceManager getV2ServiceManager() {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            return (VdfsServiceManager) CoWorkKit.getInstance().getKitService("VdfsServiceManager");
        } else if (branch == 3) {
            return (VdfsServiceManager) CoWorkClient.getInstance().getManager("VdfsServiceManager");
        }
        return null;
    }

    /**
     * Null when disconnected or on a branch without a manager; the callers turn that into a null
     * id.
     */
    private VdfsServiceManager getConnectedManager() {
        if (!DdsClient.getInstance().isServiceConnected()) {
            return null;
        }
        return getV2ServiceManager();
    }

    /**
     * The connId is passed through unchanged. A null result does not tell a caller whether the
     * service was down or simply had no mapping.
     */
    public String getBleDeviceIdByConnId(String connId) {
        VdfsServiceManager manager = getConnectedManager();
        return manager == null ? null : manager.getBleDeviceIdByConnId(connId);
    }

    public String getConCenterDeviceId(String deviceId) {
        VdfsServiceManager manager = getConnectedManager();
        return manager == null ? null : manager.getConCenterDeviceId(deviceId);
    }

    /**
     * Uses getV2ServiceManager directly, so registration is attempted even while the service is
     * disconnected, as long as the branch yields a manager.
     */
    public void registerAllListeners(int business) {
        a_2.a(TAG, "registerAllListeners business: " + business);
        VdfsServiceManager manager = getV2ServiceManager();
        if (manager != null) {
            manager.registerAllListeners(business);
        }
    }

    public void unregisterAllListeners(int business) {
        a_2.a(TAG, "unregisterAllListeners business: " + business);
        VdfsServiceManager manager = getV2ServiceManager();
        if (manager != null) {
            manager.unregisterAllListeners(business);
        }
    }
}
