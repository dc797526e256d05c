/*
 * Gives the app's tab bars a type of their own. Tabs, indicator and selection all come from the
 * material TabLayout, because each constructor only hands its arguments to it.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * The app's tab bar for pages and periods (day, week, month...).
 */
public class HealthTabLayout extends TabLayout {
    public HealthTabLayout(@NonNull Context context) {
        super(context);
    }

    public HealthTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
