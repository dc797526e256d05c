/*
 * A single process-wide broadcast receiver that turns connectivity broadcasts into observer calls.
 * It keeps the last known network type to tell a real type change from a repeat.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its observers when connectivity changes: a lost network, or a network of another type.
 * register(context) starts listening.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();

    /**
     * Copy-on-write, so observers can be added while onReceive iterates; addObserver skips null
     * and any observer already present (by equals).
     */
    private final CopyOnWriteArrayList<NetworkChangeObserver> observers = new CopyOnWriteArrayList<>();
    private volatile boolean registered;
    private volatile int lastEnvType = -1;

    public static NetworkChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void addObserver(NetworkChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Listens for connectivity changes from now on; a second call does nothing. */
    public synchronized void register(Context context) {
        if (registered || context == null) {
            return;
        }
        // Records the type at registration, so the first broadcast is compared with the state at
        // that time rather than with -1.
        lastEnvType = NetworkUtils.getNetworkEnvType(context);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int envType = NetworkUtils.getNetworkEnvType(context);
        int previous = lastEnvType;
        lastEnvType = envType;
        for (NetworkChangeObserver observer : observers) {
            // Every broadcast with no network reaches onNetworkDisconnected, repeated ones too.
            // Otherwise observers hear only when the type differs from the previous broadcast, as
            // in Wi-Fi (1) to mobile (2).
            if (envType == NetworkUtils.ENV_NONE) {
                observer.onNetworkDisconnected();
            } else if (envType != previous) {
                observer.onNetworkTypeChanged(envType);
            }
        }
    }
}
