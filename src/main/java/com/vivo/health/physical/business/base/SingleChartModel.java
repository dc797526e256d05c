package com.vivo.health.physical.business.base;

import android.graphics.PointF;

/**
 * One column of a bar chart: when (timestamp), where in the chart (point: x the share of the day
 * for day charts, y the share of the scale), the value shown and the scale (minValue to maxValue).
 * A maxValue of -1 marks a column without data.
 */
public class SingleChartModel {
    private final long timestamp;
    private final PointF point;
    private final float value;
    private final int minValue;
    private final float maxValue;

    public SingleChartModel(long timestamp, PointF point, float value, int minValue, float maxValue) {
        this.timestamp = timestamp;
        this.point = point;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PointF getPoint() {
        return point;
    }

    public float getValue() {
        return value;
    }

    public int getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    /** The top of the scale. */
    public float getMaxValueFloat() {
        return maxValue;
    }

    /** The value the column stands for (the same as {@link #getValue()}). */
    public float getColumnValue() {
        return value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{timestamp=" + timestamp + ", value=" + value
                + ", minValue=" + minValue + ", maxValue=" + maxValue + '}';
    }
}
