/*
 * Makes a text view bold when it is created; the two shorter constructors chain to the
 * three-argument one, so the bold style is applied however the view is made.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The heading over a group of list rows: a short bold title.
 */
public class HealthListHeading extends HealthTextView {
    public HealthListHeading(@NonNull Context context) {
        this(context, null);
    }

    public HealthListHeading(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthListHeading(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Takes the bold style from the current typeface, so a font family set by the layout's
        // style is kept and only the weight changes.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
