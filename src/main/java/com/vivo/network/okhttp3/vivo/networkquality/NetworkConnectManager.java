/*
 * Counts reconnects and network changes reported by callers. The instance registers itself with
 * NetworkChangeReceiver when constructed, so a disconnect or a network-type change zeroes both
 * counters.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

import com.vivo.network.okhttp3.vivo.utils.NetworkChangeObserver;
import com.vivo.network.okhttp3.vivo.utils.NetworkChangeReceiver;

public class NetworkConnectManager implements NetworkChangeObserver {
    public int changeCount = 0;
    public volatile static NetworkConnectManager instance;
    public int reconnectCount = 0;

    public NetworkConnectManager() {
        NetworkChangeReceiver.getInstance().addObserver(this);
    }

    /**
     * Double-checked lazy singleton; creating it is what subscribes it to network change events.
     */
    public static NetworkConnectManager getInstance() {
        if (instance == null) {
            synchronized (NetworkConnectManager.class) {
                if (instance == null) {
                    instance = new NetworkConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both callbacks reset the shared instance from getInstance(), under its lock.
     */
    @Override
    public void onNetworkDisconnected() {
        getInstance().resetCounts();
    }

    @Override
    public void onNetworkTypeChanged(int newNetworkType) {
        getInstance().resetCounts();
    }

    public synchronized void incrementReconnectCount() {
        reconnectCount++;
    }

    public synchronized void incrementChangeCount() {
        changeCount++;
    }

    public synchronized void resetCounts() {
        changeCount = 0;
        reconnectCount = 0;
    }
}
