/*
 * Tells whether the device is online without needing a caller's context, by borrowing the context
 * held by the assistant business wrapper.
 */
package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;

public final class NetworkUtils {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private NetworkUtils() {
    }

    /**
     * Whether the active network is connected, asked through the assistant wrapper's context;
     * without that wrapper the network counts as disconnected.
     */
    public static boolean isNetConnected() {
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (wrapper == null || wrapper.getContext() == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) wrapper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // disconnected. A network that is still connecting also reports not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
