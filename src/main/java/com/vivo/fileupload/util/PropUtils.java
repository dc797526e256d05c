/*
 * Reads system properties through PropReader and derives device descriptors from them. Most values
 * are read once during class initialization into static final fields, each with a fallback chain
 * ending in a default such as "unknown". getModel caches its answer in cachedModel.
 * getDeviceIdentifier and the remaining methods read properties on every call.
 */
package com.vivo.fileupload.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Pattern;

public final class PropUtils {
    private static final String TAG = LogUtil2.buildTag("PropUtils");
    public static final String regionCode;
    public static final boolean isOverseas;
    /**
     * Runs in field order, before the static block. It starts null, so getModel reads properties
     * and stores its answer here. An answer of "unknown" is not cached and is retried on the next
     * call.
     */
    private static String cachedModel = getModel();

    /**
     * Any value containing "mt" counts. An absent property falls back to "mtk" and so gives true.
     */
    public static final boolean mtkPlatform = PropReader.get("ro.boot.hardware", "mtk")
            .toLowerCase().contains("mt");
    public static final String osVersion;
    public static final String romVersion = PropReader.get("ro.vivo.rom.version", "");
    public static final String androidVersion = PropReader.get("ro.build.version.release",
            "unknown");
    public static final String internetName = PropReader.get("ro.vivo.internet.name",
            "unknown");
    public static final String marketName = PropReader.get("ro.vivo.market.name",
            "unknown");
    public static final String deviceModel;

    static {
        // 地区码
        String region;
        // At API 25 and below only ro.product.customize.bbk is used. Above that, the
        // country-region value wins unless it is null, blank or "N".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                || (region = PropReader.get("ro.product.country.region", "N")) == null
                || region.trim().length() <= 0 || "N".equals(region)) {
            region = PropReader.get("ro.product.customize.bbk", "N");
        }
        regionCode = region;
        // 是否是国际版
        String overseas = PropReader.get("ro.vivo.product.overseas", "no").toLowerCase();
        isOverseas = "yes".equals(overseas);

        String bbkVersion = PropReader.get("ro.build.version.bbk", "");
        if ("".equals(bbkVersion)) {
            bbkVersion = PropReader.get("ro.vivo.product.version", "");
        }
        if ("".equals(bbkVersion)) {
            bbkVersion = "unknown";
        }
        osVersion = bbkVersion;

        String model = PropReader.get("ro.product.model", "");
        if ("".equals(model)) {
            model = Build.MODEL;
            if ("".equals(model)) {
                model = "unknown";
            }
        }
        deviceModel = model;
    }

    /**
     * 获取手机型号
     */
    public static String getModel() {
        if (!TextUtils.isEmpty(cachedModel)) {
            return cachedModel;
        }

        String bbkModel = PropReader.get("ro.product.model.bbk", "");
        if ("".equals(bbkModel)) {
            // This default already falls back to Build.MODEL when the property is absent; the next
            // check catches an empty answer.
            bbkModel = PropReader.get("ro.vivo.product.model", Build.MODEL);
        }
        if ("".equals(bbkModel)) {
            bbkModel = Build.MODEL;
        }
        if ("".equals(bbkModel)) {
            return "unknown";
        }
        // Spaces are stripped before caching, e.g. "V 2" becomes "V2".
        cachedModel = bbkModel.replace(" ", "");
        return cachedModel;
    }

    /**
     * 获取设备定位ID
     */
    public static String getDeviceIdentifier() {
        String model = PropReader.get("ro.product.model.bbk", "");
        // For these model codes, Build.MODEL without spaces replaces the bbk model.
        if (model.equals("PD1124")
                || model.equals("PD1121")
                || model.equals("PD1007C")
                || model.equals("PD1007")
                || model.equals("PD1115")
                || model.equals("PD1110")
                || model.equals("PD1203")
                || model.equals("PD1206")
                || model.equals("PD1207W")
                || model.equals("PD1007B")
                || model.equals("PD1208")
                || model.equals("PD1209")
                || model.equals("PD1203T")
                || model.equals("PD1124T")) {
            model = Build.MODEL.replace(" ", "");
        }
        String hardwareVersion = PropReader.get("ro.hardware.bbk", "");

        String buildVersionValue = PropReader.get("ro.build.version.bbk", "");
        if (!"".equals(buildVersionValue.trim())) {
            // E.g. "A_B_C_D" splits into four parts, so a domestic build uses part 2, "C". With
            // three or fewer parts, or on an overseas build, the last part is used. The chosen
            // part then loses its leading non-digit characters.
            String[] buildValues = buildVersionValue.split("_");
            if (PropUtils.isOverseas) {
                buildVersionValue = stripBeforeDigit(buildValues[buildValues.length - 1]);
            } else {
                if (buildValues.length <= 3) {
                    buildVersionValue = stripBeforeDigit(buildValues[buildValues.length - 1]);
                } else {
                    buildVersionValue = stripBeforeDigit(buildValues[2]);
                }
            }
        }

        // Any empty component makes the whole identifier an empty string rather than a partial
        // one.
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(hardwareVersion)
                || TextUtils.isEmpty(buildVersionValue)) {
            return "";
        }
        return model + "_" + hardwareVersion + "_" + buildVersionValue;
    }

    /**
     * Drops characters up to the first digit, e.g. "V1.0" gives "1.0"; with no digit at all the
     * result is empty.
     */
    private static String stripBeforeDigit(String value) {
        int index = 0;
        char[] chars = value.trim().toCharArray();
        int length = chars.length;

        for (int i = 0; i < length; ++i) {
            char ch = chars[i];
            if (ch >= '0' && ch <= '9') {
                break;
            }

            ++index;
        }

        return value.substring(index);
    }

    public static String getBbkVersion() {
        return PropReader.get("ro.build.version.bbk", "Unavailable");
    }

    public static boolean isLogSystemDebug() {
        return "yes".equals(PropReader.get("persist.logsystem.debug.db", "no"));
    }

    public static boolean isDaemonVersionSupported() {
        String vivoDaemon = PropReader.get("persist.vivo.vivo_daemon", "0.0.0");
        // Flag 2 is Pattern.CASE_INSENSITIVE, and each "." matches any single character. The whole
        // value must match, so "3.1.0" passes while "2.1.0", "3.0.0" and "3.1.10" fail.
        Pattern ver = Pattern.compile("[3-9].[1-9].[0-9]", 2);
        return ver.matcher(vivoDaemon).matches();
    }
}
