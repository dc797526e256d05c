/*
 * Answers platform-style questions for sheet widgets: isOverseas returns a fixed false, isDomestic
 * returns its negation, and isDomesticStyle returns true when either isDomestic or isVos7 holds.
 * As written, isVos6 and isVos7 both return false at their first check, so isDomesticStyle returns
 * true.
 */
package com.torviria.widget.sheet;

import android.content.Context;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VRomVersionUtils;

public class VSheetUtils {
    // 操作系统：国内
    public static boolean isDomestic() {
        return !isOverseas();
    }

    // 操作系统：海外
    public static boolean isOverseas() {
        return false;
    }

    // vos6
    public static boolean isVos6(Context context) {
        if (!isOverseas()) {
            return false;
        }
        // A device that fails the VDeviceUtils check counts as a match in both isVos6 and isVos7,
        // without any version test.
        if (!VDeviceUtils.isVivoPhone()) {
            return true;
        }
        // Reached only past both checks above. The merged ROM version must equal exactly 6.0 here,
        // while isVos7 accepts any value above 6.0, such as 6.5.
        float currentOsVersionData = VRomVersionUtils.getMergedRomVersion(context);
        String currentOsName = VRomVersionUtils.getCurrentOsName();
        return currentOsVersionData == 6.0f && "vos".equalsIgnoreCase(currentOsName);
    }

    // vos7
    public static boolean isVos7(Context context) {
        if (!isOverseas()) {
            return false;
        }
        if (!VDeviceUtils.isVivoPhone()) {
            return true;
        }
        float romVersion = VRomVersionUtils.getMergedRomVersion(context);
        String currentOsName = VRomVersionUtils.getCurrentOsName();
        return romVersion > 6.0f && "vos".equalsIgnoreCase(currentOsName);
    }

    // 国内 or vos7
    public static boolean isDomesticStyle(Context context) {
        return isDomestic() || isVos7(context);
    }
}
