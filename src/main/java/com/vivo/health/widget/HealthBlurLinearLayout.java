package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A linear layout used as the bar over blurred content (bottom buttons, tab rows). Where the
 * platform gives no blur, it shows the background its layout sets.
 */
public class HealthBlurLinearLayout extends LinearLayout {
    public HealthBlurLinearLayout(Context context) {
        super(context);
    }

    public HealthBlurLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthBlurLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
