package com.vivo.proxy.kill;

import com.vivo.cowork.device.BaseManager;
import com.vivo.cowork.kill.VdfsKillManager;
import com.vivo.cowork.sdk.CoWorkClient;
import com.vivo.cowork.sdk.CoWorkKit;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.vdfs.sdk.e.a_2;

/**
 * Facade over the service's kill requests (the service asking this process to stop its business).
 * The co-work kill manager keeps the listeners; this attaches and detaches them with the connection.
 * Branch 1 (sdk1.0) has no kill manager.
 */
public class DdsSelfKillManager extends BaseManager {
    private static final String TAG = "DdsSelfKillManager";
    private static volatile DdsSelfKillManager sInstance;

    private DdsSelfKillManager() {
    }

    public static DdsSelfKillManager getInstance() {
        synchronized (DdsSelfKillManager.class) {
            if (sInstance == null) {
                sInstance = new DdsSelfKillManager();
            }
        }
        return sInstance;
    }

    private VdfsKillManager getV2KillManager() {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            return (VdfsKillManager) CoWorkKit.getInstance().getKitService("VdfsKillManager");
        } else if (branch == 3) {
            return (VdfsKillManager) CoWorkClient.getInstance().getManager("VdfsKillManager");
        }
        return null;
    }

    public void registerAllListeners(int business) {
        a_2.a(TAG, "registerAllListeners business: " + business);
        VdfsKillManager manager = getV2KillManager();
        if (manager != null) {
            manager.registerAllListeners(business);
        }
    }

    public void unregisterAllListeners(int business) {
        a_2.a(TAG, "unregisterAllListeners business: " + business);
        VdfsKillManager manager = getV2KillManager();
        if (manager != null) {
            manager.unregisterAllListeners(business);
        }
    }
}
