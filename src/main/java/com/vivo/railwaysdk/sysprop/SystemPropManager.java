/*
 * Reads Android system properties by reflection on android.os.SystemProperties and turns a few of
 * them into boolean flags. A failed lookup is logged and yields the given default, or an empty
 * string.
 */
package com.vivo.railwaysdk.sysprop;

import com.vivo.railwaysdk.common.LogTool;

import java.lang.reflect.Method;

public class SystemPropManager {


    private static final String TAG = "ABE_SYSTEM_PROPERTY";


    public static String getSystemProperty(String key, String defaultValue) {

        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            // Only the one-argument get is looked up. Its result is returned as-is, so
            // defaultValue applies only when the reflective lookup or call throws.
            Method method = clazz.getDeclaredMethod("get", String.class);
            // get is static, so the receiver passed to invoke is ignored.
            return (String) method.invoke(clazz, key);
        } catch (Exception e) {
            LogTool.d(TAG, "getSystemProperties e = " + e);
        }

        return defaultValue;
    }

    public static String getSystemProperty(String key) {

        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            return (String) method.invoke(clazz, key);
        } catch (Exception e) {
            LogTool.d(TAG, "getSystemProperties, e = " + e);
        }

        return "";
    }


    static public boolean isPrivLogCtrlOn() {
        return "yes".equals(getSystemProperty(SystemPropKey.PRIV_CTRL_KEY));
    }

    public static boolean isSysRoot() {
        return "1".equals(getSystemProperty(SystemPropKey.SYS_ROOT_KEY));
    }

    public static boolean isRailway12306TestServer() {
        // A property value of "1" selects the test server, and "2" selects the pre server in the
        // method below.
        return "1".equals(getSystemProperty(SystemPropKey.RAILWAY_SERVICE_TYPE_KEY, "0"));
    }

    public static boolean isRailway12306PreServer() {
        return "2".equals(getSystemProperty(SystemPropKey.RAILWAY_SERVICE_TYPE_KEY, "0"));
    }
}
