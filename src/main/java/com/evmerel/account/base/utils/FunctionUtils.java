/*
 * Helpers of the account screens: pixel conversion, ROM-version and night-mode checks, a click
 * throttle, an installed-app check for third-party sign-in, and a boolean preference write.
 * Resources and the package manager come from the context stored in BaseLib. Resources fall back
 * to the system's when none is set, while the installed-app check then answers false. The click
 * throttle keeps its last accepted time in one static field shared by every caller.
 */
package com.evmerel.account.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.vivo.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionUtils {

    /** Third-party sign-in apps, by the type number the server's switch list uses. */
    public static final int AUTH_APP_TYPE_WECHAT = 1;
    public static final int AUTH_APP_TYPE_QQ = 2;
    public static final int AUTH_APP_TYPE_WEIBO = 3;

    /**
     * Milliseconds that must pass after an accepted click before the next is accepted.
     */
    private static final int MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values; for example, 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static float getDimensionPx(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    /** The values of the map, in its iteration order; a null value becomes "". */
    public static ArrayList<String> getParamsList(HashMap<String, String> params) {
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // HashMap iteration order is not insertion order, so the list's order need not match
            // the order the keys were put.
            list.add(entry.getValue() == null ? "" : entry.getValue());
        }
        return list;
    }

    /** The system ROM is version 4 or later (property ro.vivo.rom.version, e.g. "rom_4.0"). */
    public static boolean isAboveRom4() {
        Matcher major = Pattern.compile("(\\d+)").matcher(SystemUtils.getSystemProperties("ro.vivo.rom.version", ""));
        // Only the first run of digits counts: "rom_4.0" gives 4 and true, "rom_3.5" gives 3 and
        // false. An empty or digit-free property finds nothing and gives false.
        return major.find() && Integer.parseInt(major.group(1)) >= 4;
    }

    public static boolean isNightMode() {
        // Masking keeps only the night bits of uiMode, so other mode flags do not affect the
        // result.
        int uiMode = resources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** False for a click within 500 ms of the last accepted one. */
    public static boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click was accepted yet, so the first click always passes. For example,
        // with the last accept at 1000 ms, a click at 1300 is refused and one at 1500 is accepted.
        if (sLastClickTime != 0 && now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        // Only accepted clicks move the window; refused ones leave the stored time unchanged.
        sLastClickTime = now;
        return true;
    }

    /** Whether the app behind a third-party sign-in type is installed; unknown types are not. */
    public static boolean isOAuthAppInstalled(int authAppType) {
        String pkg;
        switch (authAppType) {
            case AUTH_APP_TYPE_WECHAT:
                pkg = "com.tencent.mm";
                break;
            case AUTH_APP_TYPE_QQ:
                pkg = "com.tencent.mobileqq";
                break;
            case AUTH_APP_TYPE_WEIBO:
                pkg = "com.sina.weibo";
                break;
            default:
                return false;
        }
        // Without a stored context the app cannot be looked up, so it counts as not installed.
        Context context = BaseLib.getContext();
        if (context == null) {
            return false;
        }
        try {
            // A NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply writes asynchronously, so a read right after this call sees the new value in
        // memory but the file may not yet be saved.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    private static Resources resources() {
        Context context = BaseLib.getContext();
        // Before BaseLib.init, system resources are used, so density and night mode come from the
        // system defaults.
        return context != null ? context.getResources() : Resources.getSystem();
    }
}
