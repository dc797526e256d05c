/*
 * Chooses once per process which IThemeUtil supplies the dialog theme, based on
 * UpgradeModleBuilder.sIsVivoStyleDialog and the ROM version from VersionUtil. The choice is
 * cached in sThemeUtil under LOCK, so later calls return the same object whatever context they
 * pass.
 */
package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.vivostyledialog.common.VersionUtil;

/**
 * Vivo theme Util
 */

public class VivoThemeUtil {

    private static IThemeUtil sThemeUtil;

    private static final String TAG = "VivoThemeUtil";

    /**
     * Empty array used only as the monitor guarding the lazy initialization.
     */
    private static byte[] LOCK = new byte[]{};

    /**
     * GetInstance
     * @param context provide for context.
     * @return ThemeUtil
     */
    public static IThemeUtil getInstance(Context context) {
        synchronized (LOCK) {
            if (sThemeUtil == null) {
                float systemRomVersion = VersionUtil.getSystemRomVersion();
                LogPrinter.print(TAG, "system version = " + systemRomVersion);
                if (!UpgradeModleBuilder.sIsVivoStyleDialog) {
                    VLog.w(TAG, "use FreeStyleDialog!!!!!");
					sThemeUtil = new ThemeUtilForFreeStyle(context);
                } else if (systemRomVersion < 0 || !UpgradeModleBuilder.sIsVivoStyleDialog) {
                    VLog.w(TAG, "no vivo phone!!!!!");
                    sThemeUtil = new ThemeUtilForFreeStyle(context);
                } else if (VersionUtil.isAboveOrEqualRom3()) {
                    LogPrinter.print(TAG, "new ThemeUtilForRom30Above()");
                    sThemeUtil = new ThemeUtilForRom30Above(context);
                } else if (VersionUtil.isEqualRom251()) {
                    LogPrinter.print(TAG, "ROM2.5.1, new ThemeUtilForRom251()");
                    sThemeUtil = new ThemeUtilForRom251(context);
                } else {
                    // Below 3.0 and not 2.51, this probes which dialog style resources exist;
                    // getIdentifier returns 0 for a missing one.
                    int styleId = context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
                    int style30Id = context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
                    if (styleId <= 0 && style30Id > 0) {
                        // When only the newer style exists, this pins the version to 2.51, so
                        // VersionUtil checks and later getSystemRomVersion calls agree with the
                        // chosen Rom251 theme.
                        VersionUtil.changeVersion(2.51f);
                        sThemeUtil = new ThemeUtilForRom251(context);
                        LogPrinter.print(TAG, "2.5 resource not found, new ThemeUtilForRom251()");
                    } else {
                        sThemeUtil = new ThemeUtilForRom25(context);
                        LogPrinter.print(TAG, "new ThemeUtilForRom25()");
                    }
                }
            }
        }
        return sThemeUtil;
    }

    private VivoThemeUtil() {
    }
}
