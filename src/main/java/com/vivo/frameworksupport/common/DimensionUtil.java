package com.vivo.frameworksupport.common;

import android.content.Context;

/**
 * [兼容性库] - [尺寸换算]: dp and sp to whole pixels for the context's display, rounded to the
 * nearest pixel.
 */
public class DimensionUtil {

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }
}
