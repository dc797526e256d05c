/*
 * Gives the app a scroll view type of its own. All scrolling comes from NestedScrollView, because
 * each constructor only passes its arguments on.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * The app's scroll view; nested scrolling keeps it working inside coordinator layouts.
 */
public class HealthScrollView extends NestedScrollView {
    public HealthScrollView(@NonNull Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form, passing the attributes of the XML element.
     */
    public HealthScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
