/*
 * Applies a platform setNightMode(int) hook to view trees, and reads the night-mode setting and
 * feature flag. setNightStyle collects the group and all its descendants in pre-order and passes 0
 * to setNightMode for each one. setNightMode looks the method up by reflection and invokes it. Two
 * static flags let the first failed lookup or call stop all later calls in the process.
 */
package com.dorrelix.trainsdk.business.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.dorrelix.trainsdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NightModeUtils {
    private static final String TAG = "NightModeUtils";
    public static final String KEY_NIGHT_MODE_USE = "vivo_nightmode_used";
    private static String KEY_NIGHT_MODE_FEATURE = "vivo.software.nightmode";
    /**
     * Becomes true at the end of the first setNightMode call that gets past the null check;
     * isSupportNightMode below turns false on any reflection failure, and once both hold,
     * setNightMode returns early.
     */
    private static boolean sIsSupportNightMode = false;
    private static boolean isSupportNightMode = true;
    private static ArrayList<View> getAllChildren(View v) {

        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<>();

        ViewGroup vg = (ViewGroup) v;
        result.add(v);
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            result.addAll(getAllChildren(child));
        }
        return result;
    }

    /**
     * 递归设置viewGroup下所有view的夜间模式
     * @param viewGroup
     */
    public static void setNightStyle(ViewGroup viewGroup) {
        if(viewGroup == null) {
            LogTool.d(TAG, "setNightStyle" + " viewGroup = " + viewGroup);
            return;
        }
        List<View> viewArrayList = getAllChildren(viewGroup);
        for (View view : viewArrayList) {
            setNightMode(view, 0);
        }
    }

    /**
     * 设置夜间模式
     *
     * @param view     要设置的控件
     * @param nightMode 夜间模式
     */
    public static void setNightMode(View view,int nightMode){
        if(view == null) {
            LogTool.d(TAG, "setNightMode" + "" + "Exception: view is null");
            return;
        }
        // A failure and the end of the same call set both flags, so every call after a failed one
        // returns here.
        if (!isSupportNightMode && sIsSupportNightMode) {
            return;
        }
        Method method = null;
        try {
            // From API 29 on, the method is looked up on View itself, and otherwise on the vendor
            // base view class named in the string; the lookup repeats on every call.
            Class<?> viewClass =  Build.VERSION.SDK_INT > 28 ? Class.forName("android.view.View") : Class.forName("android.view.VivoBaseView");
            method = viewClass.getMethod("setNightMode",int.class);
        } catch (Exception e) {
            LogTool.e(TAG, "setNightMode" + "" + "Exception:", e);
            isSupportNightMode = false;
        }

        try {
            if(method != null) {
                method.invoke(view, nightMode);
            }
        } catch (Exception e) {
            LogTool.e(TAG, "setNightMode" + "" + "Exception:", e);
            isSupportNightMode = false;
        }
        // Set even when both steps failed, which is what arms the early return above.
        sIsSupportNightMode = true;
    }

    /**
     * 检查是否开启夜间模式
     *
     * @return true 开启夜间模式 false 未开启夜间模式
     */
    public static boolean isNightMode(Context context){
        if(context == null){
            return false;
        }
        // Only a stored value of 1 counts; a missing setting reads as -2 and gives false.
        return  Settings.System.getInt(context.getContentResolver(), KEY_NIGHT_MODE_USE, -2) == 1;
    }

    /**
     * 检查系统是否支持夜间模式
     *
     * @return true 支持夜间模式 false 不支持夜间模式
     */
    public static boolean isSupportNightMode() {
        boolean result = false;
        Class<?> clazz;
        try {
            // The hidden feature class is queried with the night-mode feature key; the result does
            // not update the flags used by setNightMode.
            clazz = Class.forName("android.util.FtFeature");
            Method method = clazz.getMethod("isFeatureSupport", new Class[]{String.class});
            if(method != null){
                result = (boolean) method.invoke(clazz, new Object[]{KEY_NIGHT_MODE_FEATURE});
                return result;
            }
        }catch (Exception e){
            LogTool.e(TAG, "" + e.getMessage());
        }
        return result;
    }

}
