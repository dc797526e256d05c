/*
 * A singleton pass-through that looks up the co-work notification manager for the current SDK
 * branch on every call and forwards register-all and unregister-all to it. With no manager, on
 * branch 1 or any other unknown branch, both calls do nothing beyond their first step. Unlike the
 * device, kill and service facades, these calls take no business id.
 */
package com.vivo.proxy.notification;

import com.vivo.cowork.device.BaseManager;
import com.vivo.cowork.notification.NotificationManager;
import com.vivo.cowork.sdk.CoWorkClient;
import com.vivo.cowork.sdk.CoWorkKit;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.vdfs.sdk.e.a_2;

/**
 * Facade over the service's notification relay (DdsClient hands it out from DDS 13). The co-work
 * notification manager keeps the listeners; this attaches and detaches them with the connection.
 * Branch 1 (sdk1.0) has no notification manager.
 */
public class DdsNotificationManager extends BaseManager {
    private static final String TAG = "DdsNotificationManager";
    private static volatile DdsNotificationManager sInstance;

    private DdsNotificationManager() {
    }

    public static DdsNotificationManager getInstance() {
        synchronized (DdsNotificationManager.class) {
            if (sInstance == null) {
                sInstance = new DdsNotificationManager();
            }
        }
        return sInstance;
    }

    /**
     * Branch 2 takes the manager from CoWorkKit and branch 3 from CoWorkClient. It is looked up on
     * each call, so a branch change is followed.
     */
    private NotificationManager getV2NotificationManager() {
        int branch = DdsClient.getInstance().getSdkBranch();
        if (branch == 2) {
            return (NotificationManager) CoWorkKit.getInstance().getKitService("NotificationManager");
        } else if (branch == 3) {
            return (NotificationManager) CoWorkClient.getInstance().getManager("NotificationManager");
        }
        return null;
    }

    /**
     * Any result of the backend call is not used, so the caller cannot learn whether listeners
     * were attached.
     */
    public void registerAllListeners() {
        a_2.a(TAG, "registerAllListeners");
        NotificationManager manager = getV2NotificationManager();
        if (manager != null) {
            manager.registerAllListeners();
        }
    }

    public void unregisterAllListeners() {
        a_2.a(TAG, "unregisterAllListeners");
        NotificationManager manager = getV2NotificationManager();
        if (manager != null) {
            manager.unregisterAllListeners();
        }
    }
}
