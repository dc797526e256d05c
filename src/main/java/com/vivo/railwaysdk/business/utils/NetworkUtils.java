/*
 * Reports whether the device has a connected network, reaching ConnectivityManager through the
 * Context held by the assistant business wrapper.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

public final class NetworkUtils {
    /**
     * 获取当前网络连接信息
     */
    public static NetworkInfo getActiveNetwork() {
        NetworkInfo activeNetworkInfo = null;
        // Requires an assistant wrapper to be registered, since getContext is called on the lookup
        // result directly.
        Context context = BusinessWrapperFactory
                .getBusinessWrapperByBusinessType(BusinessType.ASSISTANT).getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is logged and yields null, the same as having no active
        // network.
        if (connectivityManager == null) {
            LogTool.e("NetworkUtils",
                    "System service:CONNECTIVITY SERVICE is null");
        } else {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetConnected() {
        NetworkInfo networkInfo = getActiveNetwork();
        // No active network counts as disconnected.
        return networkInfo != null ? networkInfo.isConnected() : false;
    }
}
