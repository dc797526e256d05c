/*
 * Helpers for pull layouts: checks whether a view can scroll up (-1) or down (1), and reads the
 * default display's height in pixels.
 */
package com.vivo.health.sport.utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

public final class PRLCommonUtils {

    public static boolean canChildScrollUp(final View view) {
        if (view instanceof ListView) {
            // ListView goes through ViewCompat; every other view uses its own canScrollVertically.
            return ViewCompat.canScrollVertically((ListView) view, -1);
        }

        return view.canScrollVertically(-1);
    }

    public static boolean canChildScrollDown(View mTarget) {
        if (mTarget instanceof ListView) {
            return ViewCompat.canScrollVertically((ListView) mTarget, 1);
        }
        return mTarget.canScrollVertically(1);
    }

    /**
     * Returns 0 when no WindowManager is available, because the new DisplayMetrics keeps its
     * default height.
     */
    public static int getWindowHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }


}
