package utils;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class Utils {

    /** Version of the phone's OS, read from "ro.vivo.os.version"; 0 where it is not set. */
    public static float getOsVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, "ro.vivo.os.version", "");
            return value == null || value.isEmpty() ? 0f : Float.parseFloat(value);
        } catch (Exception e) {
            return 0f;
        }
    }

    /** True from OS version 13 on. */
    public static boolean isOs13() {
        return getOsVersion() >= 13f;
    }

    /** True when the window manager currently draws blurred backgrounds. */
    public static boolean isSupportBlur(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        return windowManager != null && windowManager.isCrossWindowBlurEnabled();
    }

    /** True when the package is installed (and visible to this app). */
    public static boolean isClientAvailable(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
