/*
 * Base class for notification dealers. It holds the progress gap, copied from
 * UpgradeModleBuilder.sNotifyProgressGap when an instance is created. It also provides static
 * helpers: a ROM version check that reads android.os.SystemProperties by reflection, a reflective
 * method lookup, and a lookup of the application's label.
 */
package com.vivo.upgradelibrary.upmode.notifymode;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;

import java.lang.reflect.Method;

public abstract class BaseNotifyDealer implements NotifyDealer {
    private static final String ROM_SUBFIX="rom_";
    /**
     * An int initializer copies the static value at construction, so later changes to the builder
     * field do not reach existing instances.
     */
    protected int mNotifyProgressGap = UpgradeModleBuilder.sNotifyProgressGap;

    @Override
    public int getNotifyProgressGap() {
        return mNotifyProgressGap;
    }

    public BaseNotifyDealer() {
    }

    /**
     * Reads two system properties, drops the first ROM_SUBFIX.length() characters and parses the
     * rest as a float. For example, "rom_3.0" gives 3.0, and with type 3.0 the result is true.
     * Meeting the type with either value is enough.
     */
    public static boolean isOrAfterRomType(float type) {
        float ro = 0f;
        float roRomVersion = 0f;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = getObjectMethod(systemProperties, "get", String.class, String.class);
            String rom = (String) get.invoke(null, "ro.vivo.rom", "@><@");
            String romVesion = (String) get.invoke(null, "ro.vivo.rom.version", "@><@");
            LogPrinter.print("romType:",type,", ro.vivo.rom:",rom,", ro.vivo.rom.version:",romVesion);
            // Nested try, so a failed parse of the first property still lets the version property
            // be parsed. A value that does not parse leaves its variable at 0.
            try {
                ro = Float.parseFloat(rom.substring(ROM_SUBFIX.length()));
            } catch (Exception e) {
                LogPrinter.print("get SystemProperties ro.vivo.rom failed.",e.toString());
            }
            roRomVersion = Float.parseFloat(romVesion.substring(ROM_SUBFIX.length()));
        } catch (Exception e) {
            LogPrinter.print("get SystemProperties ro.vivo.rom/ro.vivo.rom.version failed.",e.toString());
        }
        // If both reads fail, both values stay 0, so the result is true only when type is 0 or
        // less.
        return ro >= type || roRomVersion >= type;
    }
    public static Method getObjectMethod(Class<?> claz, String methodName, Class<?>... parameterTypes) throws Exception {
        Method method = claz.getDeclaredMethod(methodName, parameterTypes);
        // setAccessible lets the method be invoked even if it is not public.
        method.setAccessible(true);
        return method;
    }
    /**
     * Returns the label of the calling package's ApplicationInfo, cast to String.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
}
