/*
 * Adds nothing of its own: each constructor hands its arguments to HealthImageView, so a device
 * picture is set like any app image, by resource or by font symbol through setSymbolIcon.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The picture of a device (watch, phone) beside its data.
 */
public class DevicesImage extends HealthImageView {
    public DevicesImage(@NonNull Context context) {
        super(context);
    }

    public DevicesImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DevicesImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
