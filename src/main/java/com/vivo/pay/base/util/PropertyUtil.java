/*
 * Answers device capability questions: whether a system property holds a marker string, whether
 * the com.unionpay.tsmservice package is installed, and what a manifest meta-data entry holds. The
 * property lookup and the meta-data lookup catch their exceptions and fall back to false or an
 * empty string.
 */
package com.vivo.pay.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;

import java.lang.reflect.Method;
import java.util.List;

public class PropertyUtil {
    private static final String tag = PropertyUtil.class.getSimpleName();

    public static boolean checkESESystemProperties() {
        return true;
    }

    public static boolean checkUnionPayProperties() {
        boolean isSupportUnionPay = false;
        try {
            // android.os.SystemProperties is not in the public SDK, so get(key, default) is
            // reached by reflection; any failure is logged and leaves the result false.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", new Class<?>[]{String.class, String.class});
            String cuptsm = (String) method.invoke(null,  new Object[]{"ro.product.cuptsm", ""});
            // True only when the property is set, non-empty and contains the marker substring
            // anywhere in its value.
            isSupportUnionPay = (null != cuptsm)
                    && (!TextUtils.isEmpty(cuptsm))
                    && (cuptsm.contains("VIVO|ESE"));
            Logger.d(tag, "checkESESystemProperties: isSupportUnionPayProperties " + isSupportUnionPay);
        } catch (Exception e) {
            Logger.e(tag, "error reflect to get system property " + e);
        }
        return isSupportUnionPay;
    }
    public static boolean checkUnionPayInstall(Context context) {
        boolean isSupportUnionPay = false;
        // Flag 0 asks for no extra package details; names are compared exactly, and the loop stops
        // at the first match.
        List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(0);
        if (null != packInfos) {
            for (int i = 0; i < packInfos.size(); i++) {
                String packName = packInfos.get(i).packageName;
                // 判断设备中是否安装银联server
                if (packName.equals("com.unionpay.tsmservice")) {
                    isSupportUnionPay = true;
                    Logger.d(tag, "checkUnionPayInstall: " + packName);
                    break;
                }
            }
        }
        return isSupportUnionPay;
    }

    /**
     * Returns an empty string if the lookup throws, for example when there is no meta-data bundle.
     * Returns null when the bundle lacks the key or holds a non-string value for it.
     */
    public static String getManifestServiceChanel(Context context, String name) {
        String channel = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            channel = bundle.getString(name);
        } catch (Exception e) {
        }
        return channel;
    }

}
