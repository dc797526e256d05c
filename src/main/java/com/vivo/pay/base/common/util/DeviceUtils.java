/*
 * Static device queries that are never instantiated. They cover display size and density
 * conversions, system properties read by reflection, ROM and OS version parsing, lock and screen
 * state, NFC capability and the connected watch's series. getSystemProperties is the shared path
 * for the version, NFC chip, fingerprint and passive-listen checks, and it returns the given
 * default whenever reflection fails. The ROM version is cached in a static field once a positive
 * value has been parsed.
 */
package com.vivo.pay.base.common.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;

import java.lang.reflect.Method;

/**
 * 设备工具类
 *
 */
public class DeviceUtils {

    private DeviceUtils() {
        throw new RuntimeException("DeviceUtils can't be initialized!");
    }
    /**
     * 获取屏幕的宽度
     *
     * @param context context
     * @return 尝试获取类型
     */
    public static int getScreenWdith(Context context) {
        Display display = getDisplay(context);

        return display.getWidth();
    }

    /**
     * 获取屏幕的高度
     *
     * @param context context
     * @return 尝试获取类型
     */
    public static int getScreenHeight(Context context) {
        Display display = getDisplay(context);

        return display.getHeight();
    }

    /**
     * M#获取显示
     *
     * @param context context
     * @return 尝试获取的类型
     */
    public static Display getDisplay(Context context) {
        WindowManager wm =
                (WindowManager) context.getSystemService(
                        Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * M#获取屏幕
     *
     * @param context context
     * @return 尝试获取的类型
     */
    public static DisplayMetrics getDisPlayMetrics(Context context) {
        Display display = getDisplay(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * M#获取屏幕DPI
     *
     * @param context context
     * @return 尝试获取的类型
     */
    public static int getScreenDpi(Context context) {
        DisplayMetrics displayMetrics = getDisPlayMetrics(context);
        return displayMetrics.densityDpi;
    }

    /**
     * px2sp.
     *
     * @param px       px
     * @param mContext 上下文
     * @return sp
     */
    public static int px2sp(float px, Context mContext) {
        DisplayMetrics displayMetrics = getDisPlayMetrics(mContext);
        // Adding 0.5 before the cast rounds to the nearest value; for example, 32 px at
        // scaledDensity 3 gives 10.67 + 0.5 = 11.17, so 11 sp.
        return (int) (px / displayMetrics.scaledDensity + 0.5f);
    }

    /**
     * sp2px.
     *
     * @param sp       sp
     * @param mContext 上下文
     * @return px
     */
    public static int sp2px(float sp, Context mContext) {
        DisplayMetrics displayMetrics = getDisPlayMetrics(mContext);
        return (int) (sp * displayMetrics.scaledDensity + 0.5f);
    }

    /**
     * 从像素转化为 dp.
     *
     * @param pxValue      px
     * @param mContext 设备的上下文信息
     * @return 转化好的数据
     */
    public static int px2dip(float pxValue, Context mContext) {
        DisplayMetrics mDisplayMetrics = getDisPlayMetrics(mContext);
        // Uses density, not scaledDensity, so the result ignores the user's font scale.
        final float scale = mDisplayMetrics.density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将 dp转化为像素的数据.
     *
     * @param dipValue      dp
     * @param mContext 手机上下文
     * @return 转化好的像素的数据
     */
    public static int dip2px(float dipValue, Context mContext) {
        final float scale = getDisPlayMetrics(mContext).density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * 判断是否为3.0+的版本
     * 此处判断依据实际为rom号判断
     * @return 包含的类型
     */
    public static boolean isAboveRom3() {
        // Compares the parsed ROM number, not the Android SDK level.
        return getSystemRomVersion() >= 3;
    }

    /**
     * Stays -1 until a positive version is parsed. Zero or a failed parse is not cached, so the
     * property is read again on the next call.
     */
    private static float romVersion = -1;
    public static float getSystemRomVersion() {
        if (romVersion > 0) {
            return romVersion;
        }

        String version = getSystemProperties("ro.vivo.rom.version", null);
        if (!TextUtils.isEmpty(version)) {
            // 去掉前4个字符的前缀
            String versionNumber = version.substring(4);
            try {
                // Parse failures are swallowed and romVersion keeps its previous value.
                romVersion = Float.parseFloat(versionNumber);
            } catch (Exception e) {
            }
        }
        Logger.d("DeviceUtils","romVersion = " + romVersion);

        return romVersion;
    }

    /**
     * 获取 vivo OS版本
     * @return
     */
    public static float getOSVersion() {
        // Defaults to 9 both when the property is absent and when its value fails to parse.
        float result = 9;
        String value = getSystemProperties("ro.vivo.os.version","9");
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            Logger.e("DeviceUtils","version format failed;");
            Logger.e("DeviceUtils", "Exception:" + e.getMessage());
        }
        Logger.d("DeviceUtils","osVersion: " + result);
        return result;
    }

    public static String getSystemProperties(String key, String defValue) {
        String val = defValue;
        try {
            // android.os.SystemProperties is not part of the public SDK, so its get(String,
            // String) method is looked up and invoked statically by reflection. Any failure leaves
            // val at defValue.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = String.class;
            Method get = SystemProperties.getDeclaredMethod("get", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = key;
            valueArgs[1] = defValue;
            val = (String) get.invoke(null, valueArgs);
        } catch (Exception e) {
            Logger.e("DeviceUtils", "Exception:" + e.getMessage());
            Logger.e("DeviceUtils", "getSystemProperties error" + e);
        }
        return val;
    }

    /**
     * M#判断设备上的屏幕锁屏
     *
     * @param context context
     * @return 是否进行解锁的验证
     */
    public static boolean isLockScreen(Context context) {
        if (context == null) {
            // A null context or a missing keyguard service is reported as not locked.
            return false;
        }
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (null == km) {
            return false;
        }
        // True while the keyguard restricts input, that is, while the device is locked.
        boolean isLockScreen = km.inKeyguardRestrictedInputMode();
        Logger.i("DeviceUtils", "isLockScreen: " + isLockScreen);
        return isLockScreen;
    }

    /**
     * M#获取NFC芯片类型
     *
     * @return 尝试获取的类型
     */
    public static String getNfcChipType() {
        String type = getSystemProperties("persist.vivo.nfc.chip.type", "");
        if (TextUtils.isEmpty(type)) {
            String device = getSystemProperties("ro.vivo.product.model", "");
            // With no chip property, a model containing either of the two codes maps to PN80T, and
            // every other or missing model maps to SN100.
            if (!TextUtils.isEmpty(device)
                    && (device.contains("1824") || device.contains("1836"))) {
                type = "PN80T";
            } else {
                type = "SN100";
            }
        }

        return type;
    }

    /**
     * 获取屏幕是否关闭
     *
     * @param context
     * @return
     */
    public static boolean isScreeOff(Context context) {
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            Logger.i("DeviceUtils", "is screen on: " + powerManager.isScreenOn());
            // The value is inverted: true means the screen is off. Without a PowerManager the
            // method reports false.
            boolean isScrrenOn = !powerManager.isScreenOn();
            return isScrrenOn;
        }
        return false;
    }

    public static boolean isSupportNfcPassivelisten() {
        String supportState = getSystemProperties("persist.vivo.nfc.passivelisten", "0");
        // Only the exact value "1" counts as supported; the default "0" and any other value give
        // false.
        boolean isSupport = "1".equals(supportState);
        return isSupport;
    }

    /**
     * The series of the connected watch (for reports), "" when no watch is known.
     */
    public static String watchSeries() {
        DeviceInfoBean deviceInfo = OnlineDeviceManager.getDeviceInfo();
        // Null device info and a null series both give "", so callers never receive null.
        if (deviceInfo == null || deviceInfo.getSeries() == null) {
            return "";
        }
        return deviceInfo.getSeries();
    }
}
