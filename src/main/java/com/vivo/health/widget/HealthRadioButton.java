package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The app's radio button; also created in code as the widget of a list row.
 */
public class HealthRadioButton extends AppCompatRadioButton {
    public HealthRadioButton(@NonNull Context context) {
        super(context);
    }

    public HealthRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
