/*
 * Plots weight: each column's height is the point's getValue, and all columns share the
 * weight_chart_after colour. Timestamps, column data and following the view model's points for the
 * chart type come from BaseWeightChartView.
 */
package com.vivo.health.physical.business.weight.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vivo.health.physical.R;
import com.vivo.health.physical.network.entity.BasePointWeight;

/**
 * The chart of the weight in kilograms, by the day or the month.
 */
public class WeightChartView extends BaseWeightChartView {

    public WeightChartView(Context context) {
        super(context);
    }

    public WeightChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getValue(BasePointWeight point) {
        return point.getValue();
    }

    @Override
    protected int[] getColumnColors() {
        return new int[]{ContextCompat.getColor(getContext(), R.color.weight_chart_after)};
    }
}
