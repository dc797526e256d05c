/*
 * Reads system properties to decide the ROM generation, the device series and whether a specific
 * UI variant applies. isOrAfterRomType reads two ROM properties reflectively, and its results for
 * 3.0, 3.5 and 4.0 are fixed in static fields at class load. getVivoSeries caches a series label
 * from a product property, and isMonsterUI combines that label with the SDK level and the system
 * ROM version.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.vivostyledialog.common.VersionUtil;

import java.lang.reflect.Method;

public class RomVersionUtils {
    private static final String TAG = RomVersionUtils.class.getSimpleName();
    private static final String ROM_SUBFIX = "rom_";

    // Rom版本阈值
    private static final float ROM3 = 3.0f;
    private static final float ROM3_1 = 3.5f;
    private static final float ROM4 = 4.0f;

    /**
     * 判断"ro.vivo.rom"或"ro.vivo.rom.version"的版本号是否不低于指定版本
     */
    public static boolean isOrAfterRomType(float romType) {
        // Both numbers start at 0 and stay 0 whenever a property cannot be read or parsed, so an
        // unreadable ROM passes only thresholds of 0 or below.
        float romVersionNumber = 0.0f;
        float romNumber = 0.0f;
        try {
            Method get = getObjectMethod(Class.forName("android.os.SystemProperties"), "get",
                    new Class[]{String.class, String.class});
            // "@><@" is returned when the property is absent; it is four characters long, so
            // stripping leaves nothing and the parse fails, leaving 0.
            final String rom = (String) get.invoke(null, new Object[]{"ro.vivo.rom", "@><@"});
            final String romVersion = (String) get.invoke(null, new Object[]{"ro.vivo.rom.version", "@><@"});
            LogPrinter.print("romType:", romType, ", ro.vivo.rom:", rom, ", ro.vivo.rom.version:",
                    romVersion);
            // Strips the first four characters without checking them, so "rom_3.5" gives 3.5. If
            // this parse throws, the second property is still read.
            try {
                romNumber = Float.parseFloat(rom.substring(ROM_SUBFIX.length()));
            } catch (Exception e) {
                LogPrinter.print("parse ro.vivo.rom failed.", e.toString());
            }
            romVersionNumber = Float.parseFloat(romVersion.substring(ROM_SUBFIX.length()));
        } catch (Exception e) {
            LogPrinter.print("get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.", e.toString());
        }

        // Either property is enough: "rom_3.5" gives 3.5, which meets ROM3 and ROM3_1 but not
        // ROM4.
        if (romNumber >= romType || romVersionNumber >= romType) {
            return true;
        }
        return false;
    }

    /**
     * Evaluated once during class initialization, so later property changes are not seen.
     */
    public static final boolean IS_REAL_ROM_3 = isOrAfterRomType(ROM3);
    private static final boolean IS_REAL_ROM_3_1 = isOrAfterRomType(ROM3_1);
    private static final boolean IS_REAL_ROM_4 = isOrAfterRomType(ROM4);

    /**
     * 判断当前版本是否是某个类型的Rom
     *
     * @param type 表示Rom类型的字符串
     * @param loop true,判断"ro.vivo.rom"/"ro.vivo.rom.version"是否包含该类型
     *             false,判断"ro.vivo.rom"/"ro.vivo.rom.version"是否与该类型完全相同
     * @deprecated 此接口已弃用
     */
    @Deprecated
    public static boolean isRomType(String type, boolean loop) {
        String rom = null;
        String romVersion = null;
        try {
            Method get = getObjectMethod(Class.forName("android.os.SystemProperties"), "get",
                    new Class[]{String.class, String.class});
            rom = (String) get.invoke(null, new Object[]{"ro.vivo.rom", "@><@"});
            romVersion = (String) get.invoke(null, new Object[]{"ro.vivo.rom.version", "@><@"});
        } catch (Exception ignore) {
        }

        // With loop true, "rom_3" matches "rom_3.5" by containment; with loop false only an exact
        // string matches.
        return loop ? rom.contains(type) || romVersion.contains(type) : type.equals(rom) || type.equals(romVersion);
    }

    public static Method getObjectMethod(Class<?> cls, String methodName, Class<?>... clsArr) throws Exception {
        // getDeclaredMethod finds only methods declared on cls itself, not inherited ones, and
        // setAccessible allows calling non-public ones.
        Method method = cls.getDeclaredMethod(methodName, clsArr);
        method.setAccessible(true);
        return method;
    }

    private static final String PHONE_SERIES = "ro.vivo.product.series";
    private static final String VIVO_DEVICE = "VIVO";
    private static final String IQOO_DEVICE = "IQOO";
    private static final String NEX_DEVICE = "NEX";
    private static String VIVO_SERIES;

    public static String getVivoSeries() {
        // The label is cached after the first call, so the property is read only while the cache
        // is empty.
        if (TextUtils.isEmpty(VIVO_SERIES)) {
            String vivoSeries = SystemUtils.getSystemProperties(PHONE_SERIES, VIVO_DEVICE);
            VLog.d(TAG, "vivoSeries: " + vivoSeries);
            if (TextUtils.isEmpty(vivoSeries)) {
                VIVO_SERIES = VIVO_DEVICE;
                return VIVO_SERIES;
            }

            // Matching is a case-sensitive prefix test, so any value beginning with the
            // IQOO_DEVICE text maps to it, and anything unrecognised maps to VIVO_DEVICE.
            if (vivoSeries.startsWith(IQOO_DEVICE)) {
                VIVO_SERIES = IQOO_DEVICE;
            } else if (vivoSeries.startsWith(NEX_DEVICE)) {
                VIVO_SERIES = NEX_DEVICE;
            } else {
                VIVO_SERIES = VIVO_DEVICE;
            }
        }

        VLog.d(TAG, "vivoSeries = " + VIVO_SERIES);
        return VIVO_SERIES;
    }


    private static final float ROM_11_VERSION = 11f;

    public static boolean isMonsterUI() {
        // Requires the IQOO_DEVICE series, an SDK above P (API 29 or later) and a system ROM
        // version of at least 11 from VersionUtil; the series check comes first and short-circuits
        // the rest.
        return IQOO_DEVICE.equals(getVivoSeries()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P && VersionUtil.getRealSystemRomVersion() >= ROM_11_VERSION;
    }
}
