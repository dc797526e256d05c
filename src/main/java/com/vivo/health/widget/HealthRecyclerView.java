/*
 * Adds no behaviour: each constructor passes its arguments straight to RecyclerView, so layout
 * managers, adapters and XML attributes work as they do on the base class.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's recycler view.
 */
public class HealthRecyclerView extends RecyclerView {
    public HealthRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HealthRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HealthRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
