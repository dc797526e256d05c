/*
 * Sets up a RecyclerView once in its constructor, enabling the vertical scrollbar and turning
 * over-scroll effects off; the one-argument constructor delegates to the two-argument one.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView of the widget library: vertical scrollbar on, no over-scroll glow. */
public class VRecyclerView extends RecyclerView {
    public VRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public VRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(true);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
