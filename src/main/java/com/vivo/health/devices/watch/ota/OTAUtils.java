/*
 * Static helpers that normalise firmware version strings and turn them into comparable integers.
 */
package com.vivo.health.devices.watch.ota;

import android.text.TextUtils;

public class OTAUtils {
    /**
     * 非空，且相同才返回true
     */
    public static boolean isEqualVersionName(String ver1, String ver2) {
        String vc1 = formatVersionName(ver1);
        String vc2 = formatVersionName(ver2);
        // Both sides are normalised first, so "v1.01.29" equals "1.01.29", while two empty or
        // too-short inputs give false.
        if (!TextUtils.isEmpty(vc1) && !TextUtils.isEmpty(vc2)) {
            if (TextUtils.equals(vc1, vc2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 固件版本格式化
     * 开头若包含v或V会移除
     * 字符小于3时，认为是非法格式
     */
    public static String formatVersionName(String ver) {
        // A null, empty or under-three-character input such as "v1" yields "", which
        // isEqualVersionName treats as not equal.
        if (TextUtils.isEmpty(ver) || ver.length() < 3) {
            return "";
        }
        if (ver.startsWith("v") || ver.startsWith("V")) {
            return ver.substring(1);
        }
        return ver;
    }

    /**
     * 固件版本字符串格式如：1.01.29
     * 转为固件版本数值
     */
    public static int getVerCodeFromVersionStr(String verName) {
        if (!TextUtils.isEmpty(verName)) {
            // Exactly three dot-separated parts are required; "1.01.29" gives 1*10000 + 1*100 + 29
            // = 10129, while a leading "V" makes parsing fail, so 0 is returned.
            String[] numbers = verName.split("\\.");
            if (numbers != null && numbers.length == 3) {
                try {
                    String major = numbers[0];
                    String minor = numbers[1];
                    String patch = numbers[2];
                    return (Integer.parseInt(major) * 10000 + Integer.parseInt(minor) * 100 + Integer.parseInt(patch));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
