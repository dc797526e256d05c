/*
 * Plots body fat rate: each column's height is the point's getBfrValue, and all columns share the
 * weight_bfr_chart_after colour. Timestamps, column data and following the view model's points for
 * the chart type come from BaseWeightChartView.
 */
package com.vivo.health.physical.business.weight.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vivo.health.physical.R;
import com.vivo.health.physical.network.entity.BasePointWeight;

/**
 * The chart of the body fat rate in percent, by the day or the month.
 */
public class WeightBfrChartView extends BaseWeightChartView {

    public WeightBfrChartView(Context context) {
        super(context);
    }

    public WeightBfrChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightBfrChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getValue(BasePointWeight point) {
        return point.getBfrValue();
    }

    @Override
    protected int[] getColumnColors() {
        return new int[]{ContextCompat.getColor(getContext(), R.color.weight_bfr_chart_after)};
    }
}
