package com.norsabex.flightsdk.business.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Typefaces of the flight cards: a condensed face for times and flight numbers, and the default
 * family at a given weight for text (weight 55 gives 550).
 */
public class TypefaceUtils {
    private static final Typeface CONDENSED = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    public static void getBebasTypeface(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(CONDENSED);
        }
    }

    public static void getFlightNumberTypeface(Context context, TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.create(CONDENSED, Typeface.BOLD));
        }
    }

    public static Typeface getHanYiTypeface(Context context, int weight) {
        int fontWeight = Math.max(1, Math.min(1000, weight * 10));
        return Typeface.create(Typeface.DEFAULT, fontWeight, false);
    }
}
