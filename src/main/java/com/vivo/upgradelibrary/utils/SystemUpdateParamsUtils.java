/*
 * Gathers device identity and display facts for use as parameters, mostly from system properties
 * read through PackageUtils and from Settings.System. getSysVersion joins model, customize,
 * hardware version and software version with underscores. Where a newer and an older property name
 * both exist, the newer one is read first. A null context or empty key yields a fixed fallback,
 * and platform exceptions are logged and swallowed rather than thrown.
 */
package com.vivo.upgradelibrary.utils;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.VLog;

import java.util.Locale;

public class SystemUpdateParamsUtils {

    private static final String PROP_MODEL = "ro.product.model.bbk";
    private static final String PROP_MODEL_NEW = "ro.vivo.product.model";
    private static final String PROP_VERSION = "ro.build.version.bbk";
    private static final String PROP_CUSTOMIZE = "ro.product.customize.bbk";
    // android branch version.
    private static final String PROP_BRANCH_VERSION = "ro.hardware.bbk";
    // android branch version new.
    private static final String PROP_BRANCH_VERSION_NEW = "ro.vivo.hardware.version";

    public static String getSysVersion() {
        // For example, the parts "M", "N", "H1" and "2.0" give "M_N_H1_2.0". An empty part still
        // keeps its separators, as in "M_N__2.0".
        StringBuilder sb = new StringBuilder(40);
        sb.append(getProName());
        sb.append("_");
        sb.append(getCustomize());
        sb.append("_");
        sb.append(getHardwareVersion());
        sb.append("_");
        sb.append(getSoftVersion());
        return sb.toString();
    }

    public static String getScreenDensityString(Context context) {
        try {
            float density = getScreenDensity(context);
            // Formats with the default locale to one decimal place, so 3.0 becomes "3.0" and a
            // null context gives "0.0". Any exception yields an empty string.
            return String.format("%2.1f", density);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLanguage() {
        Locale l = Locale.getDefault();
        return l.getLanguage();
    }

    public static float getScreenDensity(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getScreenSize(Context context) {
        if (context == null) {
            return "null";
        }

        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        return String.format("%d_%d", width, height);
    }

    public static String getProName() {
        String pro = SystemUpdateParamsUtils.getSystemModel();
        // Spaces are removed so the name stays one token inside the underscore-joined version
        // string, e.g. "A B" becomes "AB".
        pro = pro.replace(" ", "");
        return pro;
    }

    public static int getSettingInt(Context context, String key, int defaultValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            // The two-argument lookup throws when the key is absent or not an integer, which
            // leaves defaultValue.
            result = Settings.System.getInt(context.getContentResolver(), key);
        } catch (Exception e) {
            VLog.e("getSettingInt", e.getMessage(), e);
        }
        return result;
    }

    public static String getSimName(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return "null";
        }

        String result = "null";
        try {
            // The literal "null" string is the fallback only for rejected input or an exception.
            // An absent key returns a real null from the platform.
            result = Settings.System.getString(context.getContentResolver(), key);
        } catch (Exception e) {
            VLog.e("getSimName", e.getMessage(), e);
        }
        return result;
    }

    public static long getSimTime(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }

        long result = 0;
        try {
            long value = Settings.System.getLong(context.getContentResolver(), key);
            // The stored value is read as an elapsedRealtime stamp and turned into the time since
            // then: stored 5000 with the clock at 65000 gives 60000. A stored 0 stays 0, and an
            // absent key also gives 0 because that lookup throws.
            result = (value == 0) ? value : (SystemClock.elapsedRealtime() - value);
        } catch (Exception e) {
            VLog.e("getSimTime", e.getMessage(), e);
        }
        return result;
    }

    public static String getSystemModel() {
        String model = PackageUtils.getSystemProperties(PROP_MODEL_NEW);
        if (TextUtils.isEmpty(model)) {
            model = PackageUtils.getSystemProperties(PROP_MODEL);
        }

        // The older property is read only when the newer one is empty or null. The string "null"
        // is returned when both are empty.
        if (TextUtils.isEmpty(model))
            return "null";
        // For these listed models, the product name with spaces removed is reported in place of
        // the property value.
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
                || model.equals("PD1124T"))
            return SystemUtils.getProductName().replace(" ", "");
        return model;
    }

    public static String getCustomize() {
        return getSystemProperties(PROP_CUSTOMIZE, "N");
    }

    public static String getHardwareVersion() {
        String hardwareVersion = getSystemProperties(PROP_BRANCH_VERSION_NEW, "");
        if (TextUtils.isEmpty(hardwareVersion)) {
            hardwareVersion = getSystemProperties(PROP_BRANCH_VERSION, "");
        }
        return hardwareVersion;
    }

    public static String getSoftVersion() {
        String buildVersion = SystemUpdateParamsUtils.getSystemProperties(PROP_VERSION, "");
        if (TextUtils.isEmpty(buildVersion))
            return "";
        String version = "";
        String []splitStringArr = buildVersion.split("_");
        if ( splitStringArr == null ) {
            return version;
        }

        // With three or fewer underscore parts the last one is used, otherwise the third.
        // "A_B_V1.2" picks "V1.2" and "A_B_V2.0_X" picks "V2.0", and format then strips the
        // leading letters to give "1.2" or "2.0".
        if ( splitStringArr.length <= 3 ) {
            version = format(splitStringArr[splitStringArr.length - 1]);
        } else {
            version = format(splitStringArr[2]);
        }

        return version;
    }

    public static String getRadioType() {
        return getSystemProperties("persist.vivo.radio.type.abbr", "");
    }

    public static String getSystemVersion(){
        return getSystemProperties(PROP_VERSION, "");
    }

    private static String format(final String s) {
        final char[] charArray = s.trim().toCharArray();
        int length_i = charArray.length;
        // Skip to the first digit; with no digit the index ends at the trimmed length.
        int index;
        for (index = 0; index < length_i && !isDigit(charArray[index]); index++) {
        }
        // Cuts the trimmed text at its first digit, so " V1.2 " gives "1.2" and text with no digit
        // gives an empty string.
        return s.trim().substring(index);
    }

    private static String getSystemProperties(final String propertyName, final String defavlue) {
        if (TextUtils.isEmpty(propertyName)) {
            // The fallback applies only to an empty property name. For any other name, the
            // PackageUtils value is returned unchanged.
            return defavlue;
        }
        return PackageUtils.getSystemProperties(propertyName);
    }

    private static boolean isDigit(final char c) {
        return c >= '0' && c <= '9';
    }
}
