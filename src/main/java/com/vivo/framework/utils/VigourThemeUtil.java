/*
 * Caches theme ids and a widget SDK version from VivoWidgetUtil in static fields that init fills
 * and the getters read. Before init runs, the id getters and getFuntouchSdkVersion return -1 and
 * isVigour returns false. init re-queries only ids that are still non-positive, but it always
 * refreshes the SDK version and flag. The background id is resolved lazily on first use. Bar
 * heights come from framework dimension resources.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.view.ViewConfiguration;

import com.vivo.health.framework.R;
import com.vivo.healthview.util.VivoWidgetUtil;

import java.lang.reflect.Field;

/**
 * vivo主题类
 */
public class VigourThemeUtil {

    private static int dialogThemeId = -1;
    private static int slideDialogThemeId = -1;
    private static int vigourThemeId = -1;
    private static boolean vigour = false;
    private static int generalBackgroundId = -1;
    private static int funtouchSdkVersion = -1;

    public static void init() {
        if (dialogThemeId <= 0) {
            int dialogThemeId = VivoWidgetUtil.getVigourDialogThemeId();
            // A non-positive result falls back to 1, so later init calls do not query it again.
            if (dialogThemeId > 0) {
                VigourThemeUtil.dialogThemeId = dialogThemeId;
            } else {
                VigourThemeUtil.dialogThemeId = 1;
            }
        }
        if (VigourThemeUtil.slideDialogThemeId <= 0) {
            int slideDialogThemeId = VivoWidgetUtil.getVigourSlideDialogThemeId();
            if (slideDialogThemeId > 0) {
                VigourThemeUtil.slideDialogThemeId = slideDialogThemeId;
            } else {
                // Here dialogThemeId is the static field, because the local of the same name went
                // out of scope after the first block. The slide theme therefore falls back to the
                // dialog theme that was already resolved.
                VigourThemeUtil.slideDialogThemeId = dialogThemeId;
            }
        }
        if (vigourThemeId <= 0) {
            int vigourThemeId = VivoWidgetUtil.getVigourThemeId();
            if (vigourThemeId > 0) {
                VigourThemeUtil.vigourThemeId = vigourThemeId;
            } else {
                VigourThemeUtil.vigourThemeId = android.R.style.Theme_Holo_Light;
            }
        }
        funtouchSdkVersion = VivoWidgetUtil.getFuntouchSdkVersion();
        // The flag is true for any reported version above -1.
        vigour = funtouchSdkVersion > -1;
    }

    public static boolean isVigour() {
        return vigour;
    }

    public static int getVigourDialogThemeId() {
        return dialogThemeId;
    }

    public static int getVigourSlideDialogThemeId() {
        return slideDialogThemeId;
    }

    public static int getVigourThemeId() {
        return vigourThemeId;
    }

    public static int getFuntouchSdkVersion() {
        return funtouchSdkVersion;
    }

    public static int getVivoGeneralBackground() {
        if (generalBackgroundId <= 0) {
            // The lookup is attempted once. A missing internal drawable falls back to the app's
            // own color resource, and the return below reads the cached field, not this local.
            int generalBackgroundId = ReflectUtils.getVivoInternalDrawableResId("vigour_preference_unround_light");
            if (generalBackgroundId <= 0) {
                VigourThemeUtil.generalBackgroundId = R.color.vivo_general_background;
            } else {
                VigourThemeUtil.generalBackgroundId = generalBackgroundId;
            }
        }
        return generalBackgroundId;
    }

    /**
     * 获得状态栏的高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        try {
            // Reflection reads the framework's internal status_bar_height resource id, which is
            // then converted to pixels. Any failure along the way leaves the height at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }


    public static int getNavigationBarHeight(Context context) {
        int keyHeight = 0;
        boolean haskey = ViewConfiguration.get(context).hasPermanentMenuKey();
        int resourceId = context.getResources().getIdentifier("navigation_bar_height",
                "dimen", "android");
        // Returns 0 when the device has a permanent menu key or the framework dimension does not
        // exist, because getIdentifier returns 0 for a missing resource.
        if (resourceId > 0 && !haskey) {
            keyHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return keyHeight;
    }


}
