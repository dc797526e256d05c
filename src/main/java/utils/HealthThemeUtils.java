package utils;

import android.os.Build;

public class HealthThemeUtils {

    /** True on the maker's own phones. */
    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
