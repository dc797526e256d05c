/*
 * Reads the ROM version from Android system properties and caches it in static fields, so the
 * version checks and theme selection can query it cheaply. getSystemRomVersion reads the OS
 * version and display id through the reflective getValue. getRealSystemRomVersion reads a separate
 * ROM property through SystemUtils. Each keeps its own cache, and changeVersion overwrites both. A
 * result of -1 means unknown, which makes every isAboveOrEqual check false.
 */
package com.vivo.upgradelibrary.vivostyledialog.common;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.utils.SystemUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class VersionUtil {
	/**
	 * Cache for getSystemRomVersion; -1 means not yet read or unparsable, and only a positive
	 * value short-circuits later calls.
	 */
	private static float sVersion = -1.0f;
	private static float sRealVersion = -1.0f;
	private static final String ROM_VERSION = "ro.vivo.rom.version";
	private static final String OS_VERSION = "ro.vivo.os.version";
	private static final String DISPLAY_VERSION = "ro.vivo.os.build.display.id";
	private static final String TAG = "VersionUtil";
	private static final String ROM_2_5 = "2.5";
	private static final String ROM_2_5_1 = "2.5.1";
	private static final float ROM_11_VERSION = 11.0f;
	private static final float ROM_9_VERSION = 9.0f;
	private static final float ROM_4_5_VERSION = 4.5f;
	private static final float ROM_4_VERSION = 4.0f;
	private static final float ROM_3_VERSION = 3.0f;
	/**
	 * Returned for a 2.5 OS version whose display id ends in 2.5.1, so isEqualRom251 can match it
	 * exactly with ==.
	 */
	private static final float ROM_2_5_1_VERSION = 2.51f;
	
	public static boolean isAboveOrEqualRom3() {
		return getSystemRomVersion() >= ROM_3_VERSION;
	}
	
	public static boolean isEqualRom251() {
		return getSystemRomVersion() == ROM_2_5_1_VERSION;
	}
	
	/** Rom4.0以上 **/
	public static boolean isAboveOrEqualRom4() {
		return getSystemRomVersion() >= ROM_4_VERSION;
	}
	
	public static boolean isAboveOrEqualRom4_5() {
		return getSystemRomVersion() >= ROM_4_5_VERSION;
	}
	
	public static boolean isAboveOrEqualRom9() {
		return getSystemRomVersion() >= ROM_9_VERSION;
	}
	
	public static boolean isAboveOrEqualRom11() {
		return getSystemRomVersion() >= ROM_11_VERSION;
	}
	
	/**
	 * 如果是2.5的rom，则改变一下返回值
	 * e.g:  2.5的rom：ro.vivo.os.version=2.5, ro.vivo.os.build.display.id=BBKAY910.2.5.1
	 * @return vivo rom版本号，非vivo手机返回-1
	 */
	public static float getSystemRomVersion() {
		if (sVersion > 0) {
			return sVersion;
		}
		String version = getValue(OS_VERSION, null);
		String displayId = getValue(DISPLAY_VERSION, null);
		if (!TextUtils.isEmpty(version)) {
			// Example: version "2.5" with a display id ending "2.5.1" yields 2.51. This result is
			// not stored in sVersion, so each such call reads both properties again.
			if (ROM_2_5.equals(version) && !TextUtils.isEmpty(displayId) && displayId.endsWith(ROM_2_5_1)) {
				return ROM_2_5_1_VERSION;
			}
			// A non-numeric version is logged and leaves sVersion at -1. A parsed 0 or negative
			// value is stored but fails the > 0 check, so it is read again next time.
			try {
				sVersion = Float.parseFloat(version);
			} catch (Exception e) {
				VLog.e(TAG, "parseFloat error :romVersion is " + version);
				VLog.e(TAG, e.getMessage(), e);
			}
		}
		return sVersion;
	}
	
	public static void changeVersion(float version) {
	    // A positive value, such as 2.51, makes both getters return it without reading any
	    // property.
	    sVersion = version;
	    sRealVersion = version;
	}
	
	/**
	 * Calls SystemProperties.get(key, defaultValue) by reflection. It returns an empty string when
	 * the class cannot be loaded or a caught reflection exception occurs, which callers treat as
	 * missing through TextUtils.isEmpty.
	 */
	private static String getValue(String key, String defaultValue) {
		Class<?> c = null;
		try {
			c = Class.forName("android.os.SystemProperties");
		} catch (Exception e){
			VLog.e(TAG, e.getMessage(), e);
		}
		Class<?>[] paramTypes = new Class[2];
		paramTypes[0] = String.class;
		paramTypes[1] = String.class;
		Object[] params = new Object[2];
		params[0] = key;
		params[1] = defaultValue;
		try {
			if (c == null) {
				return "";
			}
			Method m = c.getDeclaredMethod("get", paramTypes);
			return (String) m.invoke(null, params);
		} catch (NoSuchMethodException e) {
			VLog.e(TAG, e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			VLog.e(TAG, e.getMessage(), e);
		} catch (IllegalAccessException e) {
			VLog.e(TAG, e.getMessage(), e);
		} catch (InvocationTargetException e) {
			VLog.e(TAG, e.getMessage(), e);
		}
		return "";
	}


	public static float getRealSystemRomVersion() {
		// Keeps its own cache, separate from the one getSystemRomVersion uses.
		if (sRealVersion > 0) {
			return sRealVersion;
		}
		String romVersion = SystemUtils.getSystemProperties(ROM_VERSION,null);
        VLog.d(TAG,"romVersion: " + romVersion);
		if (!TextUtils.isEmpty(romVersion)) {
			// Drops the first four characters and parses the rest, so xxxx3.5 gives 3.5. A parse
			// failure is silently ignored and leaves -1.
			String number = romVersion.substring(4);
			try {
				sRealVersion = Float.parseFloat(number);
			} catch (Exception e) {
			}
		}
        VLog.d(TAG,"romVersion = " + sRealVersion);
		return sRealVersion;
	}
}
