package com.vivo.health.weeklysport;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.health.widget.HealthTextView;

/**
 * The week's steps as a row of bars, one per day with its label under it. Each bar's height is the
 * day's value against the week's highest, and shows the value over it; the last day (today or
 * Sunday) is the selected one.
 */
public class WeeklySportHistogramView extends LinearLayout {

    public WeeklySportHistogramView(Context context) {
        this(context, null);
    }

    public WeeklySportHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(HistogramEntity[] data) {
        removeAllViews();
        if (data == null || data.length == 0) {
            return;
        }
        int max = 0;
        for (HistogramEntity entity : data) {
            if (entity != null) {
                max = Math.max(max, entity.value);
            }
        }
        for (int i = 0; i < data.length; i++) {
            HistogramEntity entity = data[i];
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);

            WeeklySportColumnView bar = new WeeklySportColumnView(getContext());
            int value = entity == null ? 0 : entity.value;
            bar.setRatio(max == 0 ? 0f : value / (float) max);
            bar.setShowText(String.valueOf(value));
            bar.setIsSelected(i == data.length - 1);
            column.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

            TextView label = new HealthTextView(getContext());
            label.setText(entity == null ? "" : entity.label);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            column.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            addView(column, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            bar.startAnim();
        }
    }

    /** One day of the chart: its label and its value. */
    public static class HistogramEntity {
        public final String label;
        public final int value;

        public HistogramEntity(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }
}
