/*
 * Reads and writes Android system properties through reflection on the hidden platform class
 * android.os.SystemProperties. Several properties are read once into constants when the class
 * initializes. The boolean checks compare a property's string with an exact, case-sensitive
 * literal such as "yes" or "1". The IMEI helpers ask TelephonyManager for the device id and fall
 * back to a placeholder when permission is missing or the lookup fails.
 */
package com.vivo.framework.sysprop;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ReflectUtils;

import java.lang.reflect.Method;

public class SystemPropManager
{

    /**
     * These constants are filled during class initialization and never refreshed; each is the
     * empty string if reflection fails.
     */
    public static final String DISPLAY_ID = SystemPropManager.getSystemProperty("ro.vivo.os.build.display.id");

    public static final String OS_VERSION = SystemPropManager.getSystemProperty("ro.vivo.os.version");

    public static final String ROM_VERSION = SystemPropManager.getSystemProperty("ro.vivo.rom.version");

    public static final String SDK_VERSION = SystemPropManager.getSystemProperty("ro.build.version.sdk");

    public static final String VIVO_PRODUCT_MODEL = SystemPropManager.getSystemProperty("ro.vivo.product.model");

    public static final String PRODUCT_MODEL = SystemPropManager.getSystemProperty("ro.product.model");

    public static final String VIVO_PRODUCT_VERSION = SystemPropManager.getSystemProperty("ro.vivo.product.version");

    public static final String HARDWARE_VERSION = SystemPropManager.getSystemProperty("ro.vivo.hardware.version");

    public static final String PRODUCT_SOLUTION = SystemPropManager.getSystemProperty("ro.vivo.product.solution");

    public static final String PRODUCT_PLATFORM = SystemPropManager.getSystemProperty("ro.vivo.product.platform");

    /**
     * Initialized after the constants above but independent of them, since isOverSeas reads its
     * own property.
     */
    public static final boolean IS_OVERSEAS = isOverSeas();

    public static final String LCM_XHD = SystemPropManager.getSystemProperty("ro.vivo.lcm.xhd");

    /**
     * The id is read only when READ_PHONE_STATE is granted (0 is
     * PackageManager.PERMISSION_GRANTED). Otherwise, or when the call yields null, the literal
     * "unknow" is returned, so the result is never null.
     */
    public static String getImei(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")
                == 0) {
            imei = mTelephonyMgr.getImei();
        }
        if (imei == null) {
            imei = "unknow";
        }
        return imei;
    }

    /**
     * Reads the id for slot 0 and returns the caller's key instead when permission is missing or
     * no id is found, so a null key gives a null result.
     */
    public static String getImei(String key, Context context)
    {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")
                == 0) {
            imei = mTelephonyMgr.getImei(0);
        }
        if (imei == null) {
            imei = key;
        }
        return imei;
    }

    /**
     * No permission check is made here. Any exception from the reflective call, including a null
     * result reaching toString, is logged and "unknow" is returned.
     */
    public static String getImeiReflect(Context context) {
        String imei = null;
        TelephonyManager mTelephonyMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = ReflectUtils.callObjectMethod(mTelephonyMgr, "getImei", new Class[0]).toString();
        } catch (Exception e) {
            Log.e("ABE_SYSTEM_PROPERTY", "getImei", e);
        }
        if (imei == null) {
            imei = "unknow";
        }
        return imei;
    }

    /**
     * The receiver passed to invoke is ignored because get is static. Any failure, such as the
     * class or method not being found, returns the empty string.
     */
    public static String getSystemProperty(String key) {
        String value = "";
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(c, key));
        } catch (Exception ex) {
            LogUtils.d("ABE_SYSTEM_PROPERTY", "getSystemProperties, e = ", ex);
            value = "";
        }
        return value;
    }

    /**
     * defaultValue is returned only when reflection throws; an unset property gives whatever the
     * one-argument get returns.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(c, key));
        } catch (Exception ex) {
            LogUtils.d("ABE_SYSTEM_PROPERTY", "getSystemProperties e = " + ex);
        }
        return value;
    }

    /**
     * Failures are logged and swallowed, so the caller cannot tell whether the property was
     * written.
     */
    public static void setSystemProperty(String key, String value) {
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method set = c.getDeclaredMethod("set", String.class, String.class);
            set.invoke(c, key, value);
        } catch (Exception ex) {
            LogUtils.d("ABE_SYSTEM_PROPERTY", "setSystemProperties e = " + ex);
        }
    }

    public static boolean isOverSeas() {
        return "yes".equals(getSystemProperty("ro.vivo.product.overseas"));
    }

    /**
     * Is developer enable print debug log
     *
     * @return boolean
     */
    public static boolean isLogCtrlOn() {
        return "yes".equals(getSystemProperty("persist.sys.log.ctrl"));
    }

    /**
     * Is developer enable print private debug log
     *
     * @return boolean
     */
    public static boolean isPrivLogCtrlOn() {
        return "yes".equals(getSystemProperty("vivo.assistant.privlog.ctrl"));
    }

    public static boolean isSysRoot() {
        return "1".equals(getSystemProperty("persist.sys.is_root"));
    }

    public static boolean isPerfLogCtrlOn() {
        return "yes".equals(getSystemProperty("persist.sys.perflog.ctrl"));
    }

    public static boolean isCloudPerfLogCtrlOn() {
        return "yes".equals(getSystemProperty("persist.sys.cloudperflog.ctrl"));
    }

    public static boolean isTimeClearLogCtrlOn() {
        return "yes".equals(getSystemProperty("persist.sys.timerclearlog.ctrl"));
    }

    public static boolean isForTest() {
        return "yes".equals(getSystemProperty("persist.assistant.is.test", "no"));
    }

    /**
     * Returns true unless the ROM version, with a lowercase "rom_" prefix removed, parses as a
     * float of at least 4: "rom_4.0" gives false, "rom_3.5" gives true. An empty version, or text
     * Float.valueOf cannot parse, also gives true.
     */
    public static boolean isAheadOfRomFour() {
        String versionName = "";
        boolean isAheadOfRomFour = true;
        // versionName only collects text for the debug log below.
        versionName += "isAheadOfRomFour:\nSystemPropManager.ROM_VERSION =" + ROM_VERSION + "\n";

        try {
            if (ROM_VERSION != null && ROM_VERSION.trim().length() > 0) {
                String version = ROM_VERSION.trim().toLowerCase();
                if (Float.valueOf(ROM_VERSION.trim().replace(("rom_"), "")) >= 4) {
                    isAheadOfRomFour = false;//ROM_VERSION >= 4.x
                }
            }
        } catch (NumberFormatException e) {
            versionName += "NumberFormatException\n";
            e.printStackTrace();
        }
        LogUtils.d("ABE_SYSTEM_PROPERTY", versionName);
        return isAheadOfRomFour;
    }

    public static boolean isTestServer() {
        return "yes".equals(getSystemProperty("persist.assistant.test.server", "no"));
    }

    public static boolean isCouponTestServer() {
        return "yes".equals(getSystemProperty("persist.assistant.test.cpn", "no"));
    }

    /**
     * defaultValue is handed to getBoolean itself, and is also the result when reflection fails.
     */
    public static boolean getSystemBooleanProperties(String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("getBoolean", String.class, boolean.class);
            value = (boolean) (get.invoke(c, key, defaultValue));
        } catch (Exception ex) {
            LogUtils.d("ABE_SYSTEM_PROPERTY", "getSystemBooleanProperties e = " + ex);
        }
        return value;
    }
}
