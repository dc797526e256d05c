/*
 * Helpers for the tips card: one chooses its accent color from the system color settings and ROM
 * version, falling back to a color resource. The other applies a font weight, and optionally a
 * width, to a TextView. It uses TipsTypeFaceUtils unless a nonzero system font-type setting is
 * present, in which case it can only switch to the default bold face.
 */
package com.torviria.widget.tipscard.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.tipscard.R;

public class Util {
    /**
     * The resource color is returned unless the system color mode is both followed and enabled and
     * yields a usable color.
     */
    public static int getTipsCardPrimaryColor(Context context) {
        Context applicationContext = context.getApplicationContext();
        int defaultColor = ContextCompat.getColor(applicationContext, R.color.help_guide_learn_more_color);
        boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
        boolean colorModeEnable = VThemeIconUtils.isSystemColorModeEnable();
        float vRomVersion = VRomVersionUtils.getMergedRomVersion(applicationContext);
        Log.d("Utils", "followSystemColor = " + followSystemColor + ", colorModeEnable = " + colorModeEnable + ", romVersion = " + vRomVersion);
        if (followSystemColor && colorModeEnable) {
            // From ROM 14.0 on, the color comes from the system color list: index 1 in night mode,
            // otherwise index 2. If the list fails the validity check, the default color is used.
            if (vRomVersion >= 14.0f) {
                int[] colorArray = VThemeIconUtils.getSystemColorList();
                if (VThemeIconUtils.isSystemColorValid(colorArray)) {
                    if (VThemeIconUtils.isNightMode(applicationContext)) {
                        return colorArray[1];
                    }
                    return colorArray[2];
                }
            } else {
                int color = VThemeIconUtils.getSystemPrimaryColor();
                // -1 from getSystemPrimaryColor is treated as "no color", so the default is used.
                if (color != -1) {
                    return color;
                }
            }
        }
        return defaultColor;
    }

    public static void setTextFontWeight(TextView view, int weight) {
        if (view == null) {
            return;
        }
        setTextFontWeightAndWidth(view, weight, 0);
    }

    /**
     * A width of 0 means no width axis; setTextFontWeight relies on this.
     */
    public static void setTextFontWeightAndWidth(TextView view, int weight, int width) {
        if (view == null) {
            return;
        }
        // Weights are accepted on either a 1000 or a 100 scale. For example, 700 becomes 70, which
        // setHanYiTypeface later scales back to 'wght' 700.
        if (weight > 100) {
            weight /= 10;
        }
        long curFontType = 0;
        try {
            // If the setting is missing or unreadable, curFontType stays 0 and the variable
            // typeface path is taken.
            curFontType = Settings.System.getLong(view.getContext().getContentResolver(), "cur_font_type");
            Log.d("Utils", "curFontType = " + curFontType);
        } catch (Exception e) {
            Log.e("Utils", "e = " + e);
        }
        // With a nonzero font type, only weights of 65 and above change the view, to the default
        // bold face; lighter weights and any width leave the current typeface as it is.
        if (curFontType != 0) {
            if (weight >= 65) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
                return;
            }
            return;
        }
        try {
            // This may pass null to setTypeface if the font failed to load.
            Typeface typeface = TipsTypeFaceUtils.setHanYiTypeface(weight, width);
            view.setTypeface(typeface);
        } catch (Exception e2) {
            Log.d("Utils", e2.toString());
        }
    }
}
