/*
 * Each method scales a length by display metrics through TypedValue.applyDimension and rounds the
 * result to the nearest whole pixel; the sp forms also take the font scale into account.
 */
package utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels; the forms without a context use the system's display metrics.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        // Resources.getSystem() has no per-context configuration, so e.g. 16 dp at density 2.75
        // gives 44 px whatever the calling screen overrides.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
