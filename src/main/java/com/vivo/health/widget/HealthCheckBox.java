package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The app's check box, used in list rows that can be selected (cards, records).
 */
public class HealthCheckBox extends AppCompatCheckBox {
    public HealthCheckBox(@NonNull Context context) {
        super(context);
    }

    public HealthCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
