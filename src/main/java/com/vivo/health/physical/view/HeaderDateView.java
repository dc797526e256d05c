package com.vivo.health.physical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.health.physical.R;

/**
 * The date bar over a data chart: the range shown in the middle ({@link #getCurrentDate()}), with
 * arrows to the earlier range (id beforeDate, at the start) and the later one (id afterDate, at the
 * end). The screen sets the text and handles the arrows.
 */
public class HeaderDateView extends LinearLayout {
    private final TextView currentDate;

    public HeaderDateView(Context context) {
        this(context, null);
    }

    public HeaderDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_header_date_after, this, true);
        currentDate = findViewById(R.id.currentDate);
    }

    public TextView getCurrentDate() {
        return currentDate;
    }
}
