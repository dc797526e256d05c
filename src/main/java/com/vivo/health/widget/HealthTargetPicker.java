package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The wheel of the goal settings (for example daily steps); its values are set like those of any
 * {@link HealthScrollNumberPicker}.
 */
public class HealthTargetPicker extends HealthScrollNumberPicker {
    public HealthTargetPicker(Context context) {
        super(context);
    }

    public HealthTargetPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthTargetPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
