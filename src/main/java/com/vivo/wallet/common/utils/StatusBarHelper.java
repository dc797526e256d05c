/*
 * Adjusts an activity window's status bar in three ways: a transparent full-screen mode that lets
 * content draw under the bar, a plain mode that drops the translucent navigation flag, and a solid
 * bar color with dark or light icons. setStatusBarColor first asks isCompatible, which reads the
 * shared sResult value, then sets the color and passes the window to setStatusBarTextColor, which
 * changes one system UI flag on the decor view. A dotted version comparison helper sits beside
 * them.
 */
package com.vivo.wallet.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.pay.base.common.util.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StatusBarHelper {
    private static final String TAG = "StatusBarCompatibilityHelper";
    /**
     * Holds COMPATIBLE_TRUE, COMPATIBLE_FALSE or the starting value -1, which matches neither
     * constant.
     */
    private static int sResult = -1;
    private static final int COMPATIBLE_TRUE = 0;
    private static final int COMPATIBLE_FALSE = 1;

    private static final HashMap<String, String> MODULE_MAP = new HashMap<String, String>() {
        {
            put("PD1415BA", "1.11.7");
            put("PD1515BA", "1.17.2");
            put("PD1522A", "1.16.4");
        }
    };

    public static void init() {

    }

    public static boolean isCompatible() {
        // Only COMPATIBLE_FALSE yields false; COMPATIBLE_TRUE and the starting -1 both end in
        // true.
        if (sResult == COMPATIBLE_TRUE) {
            return true;
        } else if (COMPATIBLE_FALSE == sResult) {
            return false;
        } else {
            return true;
        }
    }

    // 由低到高传入 - 进行比较  eg:isLocalSoftVerSmaller("1.17.0", "1.17.2") = true;
    private static boolean isLocalSoftVerSmaller(String localVersion, String targetVersion) {
        // Compares part by part from the left and stops at the first part that differs. For
        // example, "1.17.0" against "1.17.2" ties on 1 and 17, then 0 < 2 gives true. If all
        // shared parts tie, as with "1.17" against "1.17.2", the result is false. A non-numeric
        // part or null input lands in the catch and also returns false.
        boolean flag = false;
        try {
            String[] version1Array = localVersion.split("[.]");
            String[] version2Array = targetVersion.split("[.]");
            for (int i = 0; i < version1Array.length && i < version2Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) < Integer.parseInt(version2Array[i])) {
                    flag = true;
                    break;
                } else if (Integer.parseInt(version1Array[i]) > Integer.parseInt(version2Array[i])) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
        }
        return flag;
    }

    /**
     * 设置全屏，状态栏透明状态，并且内容与状态栏重叠。根据api版本做兼容处理
     */
    public static void setStatusBarFullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            try {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Window.setStatusBarColor is looked up and invoked by reflection, and any failure
                // is caught, so flags already added stay on the window.
                Class services = Class.forName("android.view.Window");
                Method mSetStatusBarColor = services.getDeclaredMethod("setStatusBarColor",
                        new Class[]{Integer.TYPE});
                mSetStatusBarColor.setAccessible(true);
                // The window paints the status bar color passed on the next line only while this
                // flag is set.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                mSetStatusBarColor.invoke(activity.getWindow(), Integer.valueOf(Color.TRANSPARENT));
            } catch (Exception e) {
            }
        }
    }

    /**
     * 关闭全屏的状态栏
     */
    public static void setStatusBarNormal(Activity activity) {
        // A null activity or window skips the call, and only the translucent navigation flag is
        // cleared; the transparent status bar color is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null && activity.getWindow() != null) {//5.0及以上
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static void setStatusBarColor(Context context, int color, boolean textColorBlack) {

        if (!isCompatible()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The color takes effect only with FLAG_TRANSLUCENT_STATUS cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. A ClassCastException from a non-Activity
            // context inside this block is caught and logged.
            try {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ((Activity) context).getWindow().setStatusBarColor(color);
            } catch (Exception e) {
                WLog.e(TAG, "setStatusBarColor() Exception:" + e);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarTextColor(((Activity) context).getWindow(), textColorBlack);
            }
        }

    }

    public static void setStatusBarTextColor(Window activity, boolean textColorBlack) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so other flags on the
        // decor view are kept. True sets the bit, giving dark icons on a light bar; false clears
        // it.
        int ui = decorView.getSystemUiVisibility();
        if (textColorBlack) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(ui);
    }
}
