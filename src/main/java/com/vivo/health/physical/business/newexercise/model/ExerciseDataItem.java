/*
 * A chart column that carries one ExerciseSingleModel. The three constructors pass the bounds, the
 * model and zero, one or two colours straight to BaseChartDataItem and add no state of their own.
 */
package com.vivo.health.physical.business.newexercise.model;

import android.graphics.Rect;

import com.vivo.health.physical.business.base.ExerciseSingleModel;
import com.vivo.health.physical.view.chart.BaseChartDataItem;

/**
 * A column of the exercise charts.
 */
public class ExerciseDataItem extends BaseChartDataItem<ExerciseSingleModel> {

    public ExerciseDataItem(Rect bounds, ExerciseSingleModel realData, int startColor, int endColor) {
        super(bounds, realData, startColor, endColor);
    }

    public ExerciseDataItem(Rect bounds, ExerciseSingleModel realData, int startColor) {
        super(bounds, realData, startColor);
    }

    public ExerciseDataItem(Rect bounds, ExerciseSingleModel realData) {
        super(bounds, realData);
    }
}
