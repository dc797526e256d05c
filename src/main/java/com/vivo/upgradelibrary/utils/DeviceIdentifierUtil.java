/*
 * Adds device identifiers to a request parameter map, choosing them by platform level and region.
 * When AndroidSdkVersion.isUpAndroid10 holds, an overseas build gets gaid and id_limited from
 * GAIDUtils and other builds get vaid from the helper's mAdapterAndroidQ. On that path imei is
 * added only when SystemUtils accepts it, otherwise as an empty string. Otherwise imei is put
 * exactly as SystemUtils returns it, and isSaveBaseParams later decides from that map entry.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;

import java.util.Map;

public class DeviceIdentifierUtil {
    private static final String TAG = "DeviceIdentifierUtil";

    /**
     * Mutates and returns the same map that was passed in.
     */
    public static Map<String, String> addIdentifier(Context context, Map<String, String> map) {
        if (AndroidSdkVersion.isUpAndroid10()) {
            if (ExtendUtils.isOverSea()) {
                GAIDUtils.GaidInfo gaidInfo = GAIDUtils.getGoogleAdId(context);
                map.put("gaid", gaidInfo.gaid);
                map.put("id_limited", String.valueOf(gaidInfo.state));
            } else {
                // Without an adapter no vaid key is added at all, whereas a null vaid from the
                // adapter adds an empty one.
                if (UpgrageModleHelper.getInstance().mAdapterAndroidQ != null) {
                    if (UpgrageModleHelper.getInstance().mAdapterAndroidQ.getVaid() != null) {
                        map.put("vaid", UpgrageModleHelper.getInstance().mAdapterAndroidQ.getVaid());
                    } else {
                        map.put("vaid", "");
                        LogPrinter.print(TAG, "getVaid is null!");
                    }
                } else {
                    LogPrinter.print(TAG, "your adaptAndroidQ is null!");
                }
            }
            map = addImei(map, context);
        } else {
            map.put("imei", SystemUtils.getImei(context));
        }
        return map;
    }

    /**
     * Depends on addIdentifier having run first, since it only inspects the map's imei entry.
     */
    public static boolean isSaveBaseParams(Map<String, String> map) {
        return SystemUtils.isImeiValid(map.get("imei"));
    }

    private static Map<String, String> addImei(Map<String, String> map, Context context) {
        String imei = SystemUtils.getImei(context);
        if (SystemUtils.isImeiValid(imei)) {
            map.put("imei", imei);
        } else {
            map.put("imei", "");
        }
        return map;
    }

}
