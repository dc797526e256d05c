package com.vivo.framework.romwrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.framework.utils.LogUtils;

/**
 * Receiver registration that works across Android versions: since Android 13 a receiver of
 * broadcasts from other apps must say so; unregistering a receiver that is not registered is
 * ignored.
 */
public class RomAdapter {
    private static final String TAG = "RomAdapter";

    private RomAdapter() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtils.w(TAG, "receiver not registered: " + receiver);
        }
    }
}
