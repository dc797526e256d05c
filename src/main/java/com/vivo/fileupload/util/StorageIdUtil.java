/*
 * Obtains a storage chip identifier string. Below API 28 it runs daemon shell commands, trying the
 * eMMC CID first and the UFS id second, and returns "unknown" if both are empty. From API 28 it
 * calls FtDeviceInfo by reflection and prefers the UFS id over the eMMC id. On that reflective
 * path id is never reassigned, so an exception there returns "unknown".
 */
package com.vivo.fileupload.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Method;

public final class StorageIdUtil {
    private static final String TAG = LogUtil2.buildTag("ToolUtils");
    private static final byte[] EMPTY_BYTES = {};
    private static String cachedId = "";

    /**
     * 获取磁盘字符串Id
     */
    public static String getStorageId() {
        String id = "unknown";
        try {
            // Android 9.0以下版本，使用读取emmc和ufs的方式获取ID
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // runShell returns an empty string on failure, which sends control to the UFS
                // attempt.
                id = ShellUtils.runShell(PropUtils.isDaemonVersionSupported() ? "QFiJu0rnXBTOJHxdb5wOjBNpAYFHjbvH4X97hpq0+tWPT6kJl1G5gvL185qBKfc2hWt5KYakj2mB9mcZr+43Imu9XGEa+exvOmJUDgLDOvBakRhIDxzF03n7QNsboYkP4gaYoWEGLHCQthNQlsOFiAg7NjAPxBEcb47hRw4dbNl0PNItEoB27g0rj8dGqfPqEHq9z5n9GLogglHCEqk+iAhTEQaV2VDGWTV21hlhSAUeyxNLdDfrs736aW3XTNzY2krEusBolrZ5qBh8j95kXEV3Q+ddY3R3mNcGS46nAzrvoY0H5NIH7gw+ooRNSAmdBLHxcjEnRZf+fLARbmQUcQ=="
                        : "cat /sys/block/mmcblk0/device/cid");
                if (StringUtil.isEmpty(id)) {
                    LogUtil2.debug(TAG, "getUfsid emmcid:" + id);
                    id = ShellUtils.runShell(PropUtils.isDaemonVersionSupported() ? "RErNVE9xDgCpvWmFVaBgPmvlkgQbgdDBv1NOwk8yiaGoQhYyncOKbMOKMhO9UjYCdsNRGP8L3ovNC3E4N3xwiO3hUSqaX1T1yhnTgmolPz0Ip02v55iRqxxH4xLmhB/4zS1suIDnihfLnNYBTvIBL9NKEXYY8FlpmlI3jI7ithxg8HEYa/o66iQOzvBpqS+dYmDcvniGzv5n9rt+vXkxdu2+tnhZkYw34hhAcF1EXusZqyu4Vu5dOGukFn+i85hjKq8j0rcwf6t/GR4Ajuvv8nMxS3Yq7km/Vm1sB+t1CNqJ4fF5OzNN+UU3s+PaSIz22R43N0bJ4+dNvhdu2jHpLA=="
                            : "cat /sys/ufs/ufsid");
                    if (StringUtil.isEmpty(id)) {
                        LogUtil2.debug(TAG, "getUfsid ufsid:" + id);
                    }
                }
                if (StringUtil.isEmpty(id)) {
                    LogUtil2.error(TAG, "getUfsid failed.");
                    return "unknown";
                }
                return id;
            }

            // Android 9.0及以上版本，优先使用ufs的id
            Class mClass = Class.forName("android.util.FtDeviceInfo");
            // Both methods are invoked with a null receiver, so they must be static.
            Method emmc = mClass.getMethod("getEmmcId");
            // A null return is mapped to an empty string, so TextUtils.isEmpty below falls back
            // to the eMMC id.
            Object ufsObj = mClass.getMethod("getUFSId").invoke(null);
            String ufsId = ufsObj == null ? "" : ufsObj + "";
            // Here a null result becomes the text "null" through concatenation. That text counts
            // as non-empty and is returned when the UFS id is empty.
            String emmcId = emmc.invoke(null) + "";
            LogUtil2.debug(TAG, "emmc is " + Base64.encodeToString(emmcId.getBytes(), 0)
                    + "ufs id is " + Base64.encodeToString(ufsId.getBytes(), 0));
            if (!TextUtils.isEmpty(ufsId)) {
                return ufsId;
            }
            return emmcId;
        } catch (Exception e) {
            LogUtil2.error(TAG, "Get emmcid failed.", e);
            return id;
        }
    }
}
