/*
 * Reports whether the device has a connected network and which kind, reading the active
 * NetworkInfo from ConnectivityManager. Every query goes through getConnectionInfo, and only the
 * CONNECTED state counts, so connecting or suspended networks read as none. checkNetwork turns
 * that absence into a NetworkConnectivityException.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

/**
 * <p>网络工具类
 */
public class NetWorkHelperUtils {
    /**
     * 无网络连接的时返回<i>-1</i>
     */
    public static final int TYPE_NONE = -1;

    /**
     * <p>检查当前的网络是否是可用的
     *
     * @throws NetworkConnectivityException 当没有网络可用的时候抛出
     */
    public static void checkNetwork(Context context) throws NetworkConnectivityException {
        // A null context counts as no network and throws just like an offline device.
        boolean network = context != null && isNetworkOK(context);
        if (!network) {
            LogPrinter.print("Network false");
            throw new NetworkConnectivityException("network is not connected");
        }
        LogPrinter.print("Network true");
    }

    /**
     * 判断当前是否有网络连接
     *
     */
    public static boolean isNetworkOK(Context context) {
        // -1 here is the same value as TYPE_NONE.
        return getConnectionType(context) != -1;
    }

    /**
     * <p>获取当前网络的连接名字
     * <ul>
     * <li>对于WIFI，返回网络类型名</li>
     * <li>对于移动网络则是接入点信息加网络子类型名</li>
     * </ul>
     * </p>
     *
     */
    public static String getConnectionTypeName(Context context) {
        if (context == null) {
            return null;
        }
        NetworkInfo mNetwork = getConnectionInfo(context);
        if (mNetwork != null && mNetwork.getState() == NetworkInfo.State.CONNECTED) {
            String identifyName = null;
            int type = mNetwork.getType();
            // Only WIFI and MOBILE get a name; any other connected type returns null. Mobile names
            // take the form extraInfo_subtype, with the text "null" when extra info is absent.
            if (type == ConnectivityManager.TYPE_WIFI) {
                identifyName = mNetwork.getTypeName();
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                identifyName = mNetwork.getExtraInfo() + "_" + mNetwork.getSubtypeName();

            }

            return identifyName;
        }
        return null;
    }

    /**
     * <p>获取当前的网络信息
     *
     */
    public static NetworkInfo getConnectionInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager mgr;
        NetworkInfo info;
        try {
            mgr = ((ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE));
            info = mgr.getActiveNetworkInfo();
        } catch (Exception e) {
            VLog.e("getConnectionInfo ", e.getMessage(), e);
            info = null;
        }

        return info;
    }

    /**
     * 获取网络连接类型
     *
     * @param context 上下文
     * @return 如果无网络连接-1, 否则返回当前网络类型(例如：ConnectivityManager.TYPE_WIFI,
     * ConnectivityManager.TYPE_MOBILE)
     */
    public static int getConnectionType(Context context) {
        if (context == null) {
            return TYPE_NONE;
        }

        NetworkInfo info = getConnectionInfo(context);
        // Because of the state check, a network that is still connecting yields TYPE_NONE even
        // though getType would give a value.
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            return info.getType();
        }

        return TYPE_NONE;
    }
}
