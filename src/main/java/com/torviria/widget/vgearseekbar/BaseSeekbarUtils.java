/*
 * Holds one static helper, getDefaultDrawable, which returns null for whatever context and color
 * it receives.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

class BaseSeekbarUtils {
    public BaseSeekbarUtils() {
    }

    public static Drawable getDefaultDrawable(Context context, @ColorInt int color) {
        return null;
    }
}
