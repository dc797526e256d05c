package com.vivo.health.physical.business.base;

import android.graphics.PointF;

/**
 * A column of the exercise charts: steps, metres or kilocalories.
 */
public class ExerciseSingleModel extends SingleChartModel {

    public ExerciseSingleModel(long timestamp, PointF point, float value, int minValue, float maxValue) {
        super(timestamp, point, value, minValue, maxValue);
    }

    /** The amount of exercise in the column (its value). */
    public float getAmount() {
        return getValue();
    }
}
