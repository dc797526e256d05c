/*
 * Reports whether the device has a connected network by asking the system connectivity service for
 * its active network; a null context or a missing service counts as offline.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /** True when the system reports an active, connected network. */
    public static boolean isNetConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which reads as offline.
        return info != null && info.isConnected();
    }
}
