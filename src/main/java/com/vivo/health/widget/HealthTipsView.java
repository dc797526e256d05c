/*
 * Gives tip lines their own text view type, so tips can be styled apart from other text. Each
 * constructor only passes its arguments to HealthTextView.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A line of advice shown above or below a page's content.
 */
public class HealthTipsView extends HealthTextView {
    public HealthTipsView(@NonNull Context context) {
        super(context);
    }

    public HealthTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
