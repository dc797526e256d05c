package com.vivo.health.physical.business.base;

import android.graphics.PointF;

/**
 * A column of the climb charts: the metres climbed.
 */
public class ClimbSingleModel extends SingleChartModel {

    public ClimbSingleModel(long timestamp, PointF point, float value, int minValue, float maxValue) {
        super(timestamp, point, value, minValue, maxValue);
    }
}
