/*
 * Adapts the generic bar chart to stand points: each BasePointExercise gives its timestamp and
 * value, becomes a single-value column at its index, and every column is drawn in the stand
 * colour.
 */
package com.vivo.health.physical.business.exerciseV2.stand.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vivo.health.physical.R;
import com.vivo.health.physical.network.entity.BasePointExercise;
import com.vivo.health.physical.view.common.AbsBarChartView;
import com.vivo.health.physical.view.common.MultiColumnData;

/**
 * The chart of the hours with standing: a bar per hour, day or month.
 */
public class StandBarCharView extends AbsBarChartView<BasePointExercise, MultiColumnData> {

    public StandBarCharView(Context context) {
        super(context);
    }

    public StandBarCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandBarCharView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected long getTimestamp(BasePointExercise point) {
        return point.getTimestamp();
    }

    @Override
    protected float getValue(BasePointExercise point) {
        return point.getValue();
    }

    @Override
    protected MultiColumnData createColumnData(int index, BasePointExercise point) {
        // The index comes from the caller and the height from the point's value, one value per
        // column to match the single colour below.
        return new MultiColumnData(index, point.getValue());
    }

    @Override
    protected int[] getColumnColors() {
        // There is one colour and so one series, resolved through the view's context on each call.
        return new int[]{ContextCompat.getColor(getContext(), R.color.exercise_stand_after)};
    }
}
