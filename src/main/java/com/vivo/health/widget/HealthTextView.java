package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view. Layouts and code use it wherever plain text is shown, so styles can be
 * applied to every text of the app in one place.
 */
public class HealthTextView extends AppCompatTextView {
    public HealthTextView(@NonNull Context context) {
        super(context);
    }

    public HealthTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
