/*
 * Picks one IThemeUtil implementation from the ROM version VersionUtil reports, probing framework
 * style resources when the version alone does not decide, and caches it in a static field. The
 * first call's context determines the choice and must be non-null; later calls return the cached
 * instance and ignore their argument.
 */
package com.vivo.frameworksupport.common.theme;

import android.content.Context;

import com.vivo.frameworksupport.CLog;
import com.vivo.frameworksupport.common.VersionUtil;

/*
    按系统ROM版本选择对应的主题资源实现
 */
public class VivoThemeUtil {
    private VivoThemeUtil(){
    }

    private static IThemeUtil instance;

    /**
     * Zero-length array used only as the monitor guarding instance.
     */
    private static byte[] lock = new byte[0];

    public static IThemeUtil getInstance(Context context) {
        // Holding the lock across the null check keeps concurrent first callers from building two
        // instances.
        synchronized (lock) {
            if (instance == null) {
                float support = VersionUtil.getSystemRomVersion();
                CLog.i("VivoThemeUtil", "system version = " + support);
                // VersionUtil returns -1 when the version property is missing or not a number.
                if (support < 0) { // 非vivo手机，返回2.5的主题
                    CLog.w("VivoThemeUtil", "no vivo phone!!!!!");
                    instance = new ThemeUtilForRom25(context);
                } else if (VersionUtil.isAboveOrEqualRom3()) { // 大于等于3.0，返回3.0主题
                    CLog.i("VivoThemeUtil", "new ThemeUtilForRom30Above()");
                    instance = new ThemeUtilForRom30Above(context);
                } else if (VersionUtil.isEqualRom2_5_1()) {
                    CLog.i("VivoThemeUtil", "ROM2.5.1, new ThemeUtilForRom251()");
                    instance = new ThemeUtilForRom251(context);
                } else {
                    // Reached for versions below 3 other than 2.51, e.g. version 2.5 whose display
                    // id does not end in "2.5.1"; getIdentifier returns 0 for an absent style.
                    int offset = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                    int offset2 = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);

                    // 不存在 vivo:style/Theme.bbk.AlertDialog资源
                    // 但存在vivo:style/Theme.Vigour.Light.Dialog.Alert资源
                    // 判定为OS2.5.1
                    if (offset <= 0 && offset2 > 0) {
                        // Caches 2.51 in VersionUtil, so later isEqualRom2_5_1 calls also return
                        // true without reading properties again.
                        VersionUtil.changeVersion(2.51f);
                        instance = new ThemeUtilForRom251(context);
                        CLog.i("VivoThemeUtil", "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        // 其余情况使用2.5主题
                        instance = new ThemeUtilForRom25(context);
                        CLog.i("VivoThemeUtil", "new ThemeUtilForRom25()");
                    }
                }
            }
        }
        return instance;
    }
}
