/*
 * Reports whether the active network is connected, using the context held by the ASSISTANT
 * business wrapper to reach ConnectivityManager. If any link is missing, whether wrapper, context,
 * service or active network, isNetConnected returns false.
 */
package com.dorrelix.trainsdk.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

public final class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    private static NetworkInfo getActiveNetworkInfo() {
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (wrapper == null || wrapper.getContext() == null) {
            return null;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) wrapper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        } else {
            LogTool.e(TAG, "System service:CONNECTIVITY SERVICE is null");
            return null;
        }
    }

    public static boolean isNetConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    /**
     * Private constructor, since the class only holds static helpers.
     */
    private NetworkUtils() {
    }

}
