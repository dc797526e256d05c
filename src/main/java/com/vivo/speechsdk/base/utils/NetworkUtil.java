/*
 * Tracks whether the device has a connected active network. init stores the application context
 * and takes a first reading. registerReceiver then refreshes the flag on each connectivity
 * broadcast; it does nothing before init. isConnected reads the cached flag.
 */
package com.vivo.speechsdk.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the phone is online, kept current by a connectivity receiver once registered. */
public final class NetworkUtil {
    private static final NetworkUtil INSTANCE = new NetworkUtil();
    private volatile Context context;
    private volatile boolean connected;
    private BroadcastReceiver receiver;

    private NetworkUtil() {
    }

    public static NetworkUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        update();
    }

    private void update() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service or no active network counts as offline.
        connected = info != null && info.isConnected();
    }

    public synchronized void registerReceiver() {
        // Registers at most once; a second call, or a call before init, returns without effect.
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                update();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** True before init, so a check never blocks an SDK that was not set up. */
    public boolean isConnected() {
        // Connectivity broadcasts update this flag only after registerReceiver; until then it
        // keeps the reading taken by init.
        return context == null || connected;
    }
}
