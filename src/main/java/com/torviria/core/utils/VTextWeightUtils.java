/*
 * Applies a numeric font weight to a TextView by rebuilding its current typeface at that weight,
 * non-italic.
 */
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/** Font weights of variable system fonts (100..1000). */
public final class VTextWeightUtils {

    private VTextWeightUtils() {
    }

    public static void setTextWeightCustom(TextView view, int weight) {
        if (view == null) {
            return;
        }
        // Typeface.create takes weights 1..1000 and rejects others, so the weight is clamped
        // first; for example, 1200 becomes 1000.
        int w = Math.max(1, Math.min(1000, weight));
        // A TextView without a typeface starts from the default family.
        Typeface base = view.getTypeface() == null ? Typeface.DEFAULT : view.getTypeface();
        view.setTypeface(Typeface.create(base, w, false));
    }

    /** Weight 600. */
    public static void setTextWeight60(TextView view) {
        setTextWeightCustom(view, 600);
    }

    /** Weight 750. */
    public static void setTextWeight75(TextView view) {
        setTextWeightCustom(view, 750);
    }
}
