/*
 * Answers device-form questions from a system property, and builds a context for a second display.
 * getDeviceType reads the property through the hidden SystemProperties class and returns null on
 * failure. isFoldAble compares that value with the foldable constant, and isFoldState reads the
 * resource configuration only when isFoldAble is true.
 */
package com.dorrelix.trainsdk.business.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.view.Display;

import com.dorrelix.trainsdk.common.LogTool;

import java.lang.reflect.Method;

public class FtDeviceUtils {

    private static final String TAG = "FtDeviceUtils";
    private static final String DEVICE_TYPE_PHONE = "phone";
    private static final int DEVICE_TYPE_PHONE_ID = 0;
    private static final String DEVICE_TYPE_TABLET = "tablet";
    private static final int DEVICE_TYPE_TABLET_ID = 1;
    private static final String DEVICE_TYPE_FOLDABLE = "foldable";
    private static final int DEVICE_TYPE_FOLDABLE_ID = 2;

    /**
     * 获取设备类型
     *
     * @return 设备类型
     */
    public static String getDeviceType() {
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getDeclaredMethod("get", String.class);
            // A null result on failure makes isFoldAble return false.
            String deviceType = (String) method.invoke(spClz, "ro.vivo.device.type");
            return deviceType;
        } catch (Exception e) {
            LogTool.e(TAG, "getDeviceType:" + e);
        }
        return null;
    }

    public static Context getFlipContext(Context context) {
        if (context != null) {
            DisplayManager displayManager = context.getSystemService(DisplayManager.class);
            // Uses the display whose id is 1 when it exists; otherwise, or for a null context, the
            // passed context is returned unchanged.
            Display display = displayManager.getDisplay(1);
            if (display != null) {
                return context.createDisplayContext(display);
            }
        }
        LogTool.d(TAG, "getFlipContext is ApplicationContext");
        return context;
    }

    public static boolean isFoldAble(Context context) {
        String deviceType = FtDeviceUtils.getDeviceType();
        return (FtDeviceUtils.DEVICE_TYPE_FOLDABLE.equals(deviceType));
    }

    public static boolean isFoldState(Context context) {
        if (isFoldAble(context)) {
            Configuration config = context.getResources().getConfiguration();
            // On a foldable device the answer is whether the configuration has the long
            // screen-layout flag; every other device type, including an unreadable property,
            // reports true.
            return ((config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) == Configuration.SCREENLAYOUT_LONG_YES);
        }
        else {
            return true;
        }
    }

}
