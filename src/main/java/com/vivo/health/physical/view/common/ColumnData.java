package com.vivo.health.physical.view.common;

import android.graphics.RectF;

/**
 * A column of an {@link AbsBarChartView}: its index in the chart's data, its value and where it
 * was last drawn.
 */
public class ColumnData {
    private final int index;
    private final float value;
    private final RectF bounds = new RectF();

    public ColumnData(int index, float value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }

    public RectF getBounds() {
        return bounds;
    }

    /** The parts the column is drawn in, bottom first; one part by default. */
    public float[] getSegments() {
        return new float[]{value};
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{index=" + index + ", value=" + value + '}';
    }
}
