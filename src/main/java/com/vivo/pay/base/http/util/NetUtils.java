/*
 * Checks network connectivity through ConnectivityManager in three ways. getNetConnStatus returns
 * a code that tells Wi-Fi from Ethernet. isNetConnected returns true if any network is connected.
 * netConnected gives the same answer wrapped in a new LiveData that already holds its value. A
 * null context counts as no network, and isNetConnected and netConnected also catch exceptions and
 * report them as false.
 */
package com.vivo.pay.base.http.util;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.pay.base.common.util.Logger;

/**
 * 网络工具类
 */
public class NetUtils {

    /**
     * 判断是否有网络连接
     *
     * @param context Context
     * @return 网络类型
     */
    public static int getNetConnStatus(Context context) {
        if (context == null) {
            return 0;
        }
        //0：no 网络连接  1：Wi-Fi连接  2：以太网络连接

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is checked first, so a device on both Wi-Fi and Ethernet reports 1.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return 1;
        }

        // Only Wi-Fi and Ethernet are checked, so a device on mobile data alone reports 0.
        NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (networkInfo2 != null && networkInfo2.isAvailable() && networkInfo2.isConnected()) {
            return 2;
        }

        return 0;
    }

    /**
     * 检测网络是否可用
     *
     * @param context 上下文
     * @return 当前网络已连接时返回{@code true},否则返回{@code false}
     */
    public static boolean isNetConnected(Context context) {
        if (context == null) {
            return false;
        }
        // 将context中的service的类型强制转换为ConnectivityManager类型
        try {
            // Any exception while querying, such as a missing permission, is caught below and
            // gives false.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                // Any network type counts here, mobile data included, unlike getNetConnStatus.
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (null != anInfo && anInfo.isConnected()) {
                            // Requires both isConnected and the CONNECTED state before returning
                            // true.
                            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(NetUtils.class.getSimpleName(), "Exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * 是否已连接网络
     *
     * @param context 上下文
     * @return 返回已连接网络为{@code true} ，否则返回{@code false}
     */
    public static LiveData<Boolean> netConnected(Context context) {
        // A new LiveData on every call, holding one result; nothing updates it later, so it does
        // not follow connectivity changes.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        if (context == null) {
            // setValue must run on the main thread, so this method must be called from it.
            liveData.setValue(false);
            return liveData;
        }

        try {
            // 将context中的service的类型强制转换为ConnectivityManager类型
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // 获取当前可用的网络信息
                NetworkInfo[] infos = cm.getAllNetworkInfo();
                if (infos != null) {
                    for (NetworkInfo anInfo : infos) {
                        if (null != anInfo && anInfo.isConnected()) {
                            if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                                liveData.setValue(true);
                                return liveData;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(NetUtils.class.getSimpleName(), "Exception:" + e.getMessage());
        }

        // Reached when no network is connected or when the query throws.
        liveData.setValue(false);
        return liveData;
    }
}
