package com.vivo.health.devices.watch.file.param;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.vivo.framework.CommonInit;

/**
 * How many pieces the watch sends before the phone answers. While the phone is online the
 * Bluetooth link is shared with the watch's network traffic, so the phone answers more often.
 */
public class FtRespCountManager {

    static final int RESP_COUNT_ONLINE = 8;
    static final int RESP_COUNT_OFFLINE = 16;

    public static int getBtRespCountV2(boolean isInternet) {
        return isInternet ? RESP_COUNT_ONLINE : RESP_COUNT_OFFLINE;
    }

    /**
     * Whether the phone has a network with internet now.
     */
    public static boolean getIsInternet() {
        ConnectivityManager manager = (ConnectivityManager) CommonInit.INSTANCE.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
