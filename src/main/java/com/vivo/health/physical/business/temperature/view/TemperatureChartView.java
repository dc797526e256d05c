/*
 * Supplies the AbsBarChartView hooks for TemperatureBean. Each reading's createTime places its
 * column, its value is both the plotted value and the ColumnData value, and every column takes the
 * single temperature_high_bg colour.
 */
package com.vivo.health.physical.business.temperature.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vivo.framework.bean.health.TemperatureBean;
import com.vivo.health.physical.R;
import com.vivo.health.physical.view.common.AbsBarChartView;
import com.vivo.health.physical.view.common.ColumnData;

/**
 * The chart of body temperature readings: a column per reading, at the time it was taken.
 */
public class TemperatureChartView extends AbsBarChartView<TemperatureBean, ColumnData> {

    public TemperatureChartView(Context context) {
        super(context);
    }

    public TemperatureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemperatureChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected long getTimestamp(TemperatureBean point) {
        return point.getCreateTime();
    }

    @Override
    protected float getValue(TemperatureBean point) {
        return point.getValue();
    }

    @Override
    protected ColumnData createColumnData(int index, TemperatureBean point) {
        // The column keeps the index it is given together with the reading's value, so the column
        // heights follow getValue.
        return new ColumnData(index, point.getValue());
    }

    @Override
    protected int[] getColumnColors() {
        // Only one colour is returned, so no column can differ from another by colour.
        return new int[]{ContextCompat.getColor(getContext(), R.color.temperature_high_bg)};
    }
}
