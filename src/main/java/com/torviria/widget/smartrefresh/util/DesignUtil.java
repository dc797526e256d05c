/*
 * Computes pixel sizes for the pull-to-refresh progress indicator and its header from dimension
 * resources. Each size getter reads a base dimension and swaps in a second dimension when
 * VReflectionUtils.isOverSeas is true. The getters for progress sizes and thickness then scale
 * that value through VFontSizeLimitUtils when VRomVersionUtils.isDomesticStyle16 holds, with a
 * limit of 4 overseas or 5 otherwise. The inset and offset getters combine these results, so they
 * follow the same resource and scaling choices.
 */
package com.torviria.widget.smartrefresh.util;

import android.content.Context;
import android.view.View;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.api.RefreshKernel;
import com.torviria.widget.smartrefresh.listener.CoordinatorLayoutListener;

public class DesignUtil {

    /**
     * Returns the same limit that the size getters compute inline: 4 overseas, 5 otherwise. The
     * getters do not call this method, so changing it leaves them unchanged.
     */
    public static int getFontSizeLimit() {
        if (VReflectionUtils.isOverSeas()) {
            return 4;
        } 
        return 5;
    }

    /**
     * CircularProgressIndicator inset
     */
    public static int getCircularProgressInset(Context context) {
        int outerSize = getClassicsProgressSize(context);
        int insetSize = getCircularProgressSize(context);
        // Centers the indicator inside the outer progress area. An outer size of 40 px and an
        // indicator of 24 px give (40 - 24) / 2.0 = 8. An outer size of 41 px gives 8.5, which
        // Math.round turns into 9.
        return Math.round(((outerSize - insetSize) / 2.0f));
    }

    /**
     * CircularProgressIndicator Size
     */
    public static int getCircularProgressSize(Context context) {
        int circularProgressSizeNoLimit = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size);
        if (VReflectionUtils.isOverSeas()) {
            circularProgressSizeNoLimit = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size_vos7_0);
        }
        float circularProgressSize = circularProgressSizeNoLimit;
        int fontSizeLimit = 5;
        if (VReflectionUtils.isOverSeas()) {
            fontSizeLimit = 4;
        }
        // Scaling applies only when VRomVersionUtils.isDomesticStyle16 is true; otherwise the raw
        // dimension is returned after rounding.
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            // The result is held as a float and rounded only once, on return.
            circularProgressSize = VFontSizeLimitUtils.getFontSizeIfNeeded(
                    context, circularProgressSizeNoLimit, fontSizeLimit);
        }
        return Math.round(circularProgressSize);
    }

    /**
     * CircularProgressIndicator Thickness
     */
    public static int getCircularProgressThickness(Context context) {
        int circularProgressThicknessNoLimit = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness);
        if (VReflectionUtils.isOverSeas()) {
            circularProgressThicknessNoLimit = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness_vos7_0);
        }
        float circularProgressThickness = circularProgressThicknessNoLimit;
        int fontSizeLimit = 5;
        if (VReflectionUtils.isOverSeas()) {
            fontSizeLimit = 4;
        }
        // Uses the same overseas swap, limit and scaling rule as getCircularProgressSize, applied
        // to the track thickness.
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            circularProgressThickness = VFontSizeLimitUtils.getFontSizeIfNeeded(
                    context, circularProgressThicknessNoLimit, fontSizeLimit);
        }
        return Math.round(circularProgressThickness);
    }
    
    /**
     * getParentMinHeight
     */
    public static int getClassicsParentMinHeight(Context context) {
        // Unlike the progress dimensions, this height is not scaled by font size; the overseas
        // dimension simply replaces the base one.
        int height = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_height);
        if (VReflectionUtils.isOverSeas()) {
            height = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_height_vos7_0);
        }
        return height;
    }

    /**
     * getParentPaddingStart
     */
    public static int getClassicsParentPaddingStart(Context context) {
        int marginT = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_margint);
        if (VReflectionUtils.isOverSeas()) {
            marginT = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_margint_vos7_0);
        }
        return marginT;
    }

    /**
     * CircularProgressIndicator offset
     */
    public static int getClassicsProgressOffset(Context context) {
        // Averages the header minimum height and the indicator size. 60 px and 24 px give 84 / 2.0
        // = 42, while 61 px and 24 px give 42.5, which rounds to 43.
        float cpiOffset = (getClassicsParentMinHeight(context) + getCircularProgressSize(context)) / 2.0f;
        return Math.round(cpiOffset);
    }

    /**
     * progress size
     */
    public static int getClassicsProgressSize(Context context) {
        // This is the outer size that getCircularProgressInset subtracts from. It follows the same
        // overseas swap and scaling as the indicator size.
        int progressSizeNoLimit = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_height);
        if (VReflectionUtils.isOverSeas()) {
            progressSizeNoLimit = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_height_vos7_0);
        }
        float progressSize = progressSizeNoLimit;
        int fontSizeLimit = 5;
        if (VReflectionUtils.isOverSeas()) {
            fontSizeLimit = 4;
        }
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            progressSize = VFontSizeLimitUtils.getFontSizeIfNeeded(
                    context, progressSizeNoLimit, fontSizeLimit);
        }
        return Math.round(progressSize);
    }
    
    public static void checkCoordinatorLayout(View content, RefreshKernel refreshKernel, CoordinatorLayoutListener coordinatorLayoutListener) {

    }

}
