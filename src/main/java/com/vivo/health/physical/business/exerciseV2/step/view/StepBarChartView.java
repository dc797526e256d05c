/*
 * Adapts the generic bar chart to step points: each HealthPoint gives its timestamp and value,
 * becomes a single-value column at its index, and every column is drawn in the step colour.
 */
package com.vivo.health.physical.business.exerciseV2.step.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vivo.health.lib.router.physical.HealthPoint;
import com.vivo.health.physical.R;
import com.vivo.health.physical.view.common.AbsBarChartView;
import com.vivo.health.physical.view.common.MultiColumnData;

/**
 * The chart of the steps: a bar per hour, day or month.
 */
public class StepBarChartView extends AbsBarChartView<HealthPoint, MultiColumnData> {

    public StepBarChartView(Context context) {
        super(context);
    }

    public StepBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected long getTimestamp(HealthPoint point) {
        return point.getTimestamp();
    }

    @Override
    protected float getValue(HealthPoint point) {
        return point.getValue();
    }

    @Override
    protected MultiColumnData createColumnData(int index, HealthPoint point) {
        // The index comes from the caller and the height from the point's value, one value per
        // column to match the one colour below.
        return new MultiColumnData(index, point.getValue());
    }

    @Override
    protected int[] getColumnColors() {
        // There is one colour and so one series, resolved through the view's context each time it
        // is asked for.
        return new int[]{ContextCompat.getColor(getContext(), R.color.exercise_step_after)};
    }
}
