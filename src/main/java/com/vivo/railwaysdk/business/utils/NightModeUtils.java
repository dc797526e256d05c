/*
 * Applies a night-mode type to views through a setNightMode(int) method found by reflection, and
 * reads whether the mode is switched on or supported. setNightStyle flattens a view tree with
 * collectViews and calls setNightMode on every node. The two static flags are shared by all
 * callers in the process: once a reflective lookup or call has failed and a call has finished,
 * later setNightMode calls return at once.
 */
package com.vivo.railwaysdk.business.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.railwaysdk.common.LogTool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class NightModeUtils {

    /**
     * Feature name passed to FtFeature.isFeatureSupport by isSupportNightMode.
     */
    public static String nightModeFeatureKey = "vivo.software.nightmode";

    /**
     * Cleared when the method lookup or the invocation throws; nothing sets it back to true.
     */
    public static boolean nightModeApiUsable = true;

    /**
     * Set by the first setNightMode call that gets past the null check, whether or not that call
     * succeeded.
     */
    public static boolean nightModeApplied = false;

    /**
     * Depth-first pre-order: the group comes before its children, and each child's whole subtree
     * is listed before the next child. A plain View yields a one-element list.
     */
    public static ArrayList<View> collectViews(View view) {
        ArrayList arrayList;
        if (!(view instanceof ViewGroup)) {
            arrayList = new ArrayList();
            arrayList.add(view);
            return arrayList;
        }
        arrayList =  new ArrayList();
        ViewGroup viewGroup = (ViewGroup) view;
        arrayList.add(view);
        for(int i = 0; i < viewGroup.getChildCount(); i++) {
            arrayList.addAll(collectViews(viewGroup.getChildAt(i)));
        }
        return arrayList;

    }

    /**
     * 判断是否处于护眼模式
     */
    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        // Only a stored value of 1 means on; a missing setting reads as -2 and gives false.
        int mode = Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used", -2);
        if (mode == 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否支持夜间模式
     */
    public static boolean isSupportNightMode() {
        try {
            Class mFtFeature = Class.forName("android.util.FtFeature");
            // getMethod throws when the method is absent, so that case lands in the catch and the
            // result is false; the receiver passed to invoke is ignored for a static method.
            Method isFeatureSupport = mFtFeature.getMethod("isFeatureSupport", new Class[]{String.class});
            if (isFeatureSupport != null) {
                return ((Boolean) isFeatureSupport.invoke(mFtFeature,
                        new Object[]{nightModeFeatureKey})).booleanValue();
            }
        } catch (Exception e) {
            LogTool.e("NightModeUtils", "" + e.getMessage());
        }
        return false;
    }

    /**
     * 适配护眼模式，兼容老版本
     */
    public static void setNightMode(View view, int type) {
        if (view == null) {
            LogTool.d("NightModeUtils", "setNightMode Exception: view is null");
            return;
        }
        // Skips reflection after a failure has been recorded. The first call always tries, so a
        // failure is logged once before this shortcut applies.
        if (!nightModeApiUsable && nightModeApplied) {
            return;
        }

        Method method = null;
        try {
            Class vb;
            // Above API 28 (P) the method is looked up on android.view.View; on P and below it is
            // looked up on a vendor base view class.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                vb = Class.forName("android.view.View");
                method = vb.getMethod("setNightMode", new Class[]{Integer.TYPE});
            } else {
                vb = Class.forName("android.view.VivoBaseView");
                method = vb.getMethod("setNightMode", new Class[]{Integer.TYPE});
            }
        } catch (Exception e) {
            LogTool.e("NightModeUtils", "setNightMode Exception:", e);
            nightModeApiUsable = false;
        }
        // A failed lookup leaves method null, so only the flag update runs.
        if (method != null) {
            try {
                method.invoke(view, new Object[]{type});
            } catch (Exception e) {
                LogTool.e("NightModeUtils", "setNightMode Exception:", e);
                nightModeApiUsable = false;
            }
        }
        nightModeApplied = true;
    }

    public static void setNightStyle(ViewGroup viewGroup) {
        if (viewGroup == null) {
            LogTool.d("NightModeUtils", "setNightStyle viewGroup = " + viewGroup);
            return;
        }
        Iterator iterator = collectViews(viewGroup).iterator();
        while (iterator.hasNext()) {
            // Every node, the group itself included, gets type 0.
            setNightMode((View) iterator.next(), 0);
        }
    }
}
