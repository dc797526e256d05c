package com.vivo.health.physical.business.physicalstate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vivo.health.physical.R;
import com.vivo.health.physical.network.entity.BasePointExerciseLoad;
import com.vivo.health.physical.view.common.AbsBarChartView;
import com.vivo.health.physical.view.common.TrainLoadColumnData;

/**
 * The training load chart of the short-term and the long-term training load of each day, as two lines; a page is a week (chart type 0) or a month (1).
 */
public class ExerciseLoadChartView extends AbsBarChartView<BasePointExerciseLoad, TrainLoadColumnData> {

    public ExerciseLoadChartView(Context context) {
        super(context);
    }

    public ExerciseLoadChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseLoadChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getPageSize() {
        return getMChartType() == 1 ? 30 : 7;
    }

    @Override
    protected String getXLabel(BasePointExerciseLoad point, int indexInPage) {
        if (getMChartType() == 1 && indexInPage % 7 != 0) {
            return null;
        }
        return new java.text.SimpleDateFormat("M/d", java.util.Locale.getDefault()).format(new java.util.Date(point.getTimestamp()));
    }

    @Override
    protected boolean isLineChart() {
        return true;
    }

    @Override
    protected long getTimestamp(BasePointExerciseLoad point) {
        return point.getTimestamp();
    }

    @Override
    protected float getValue(BasePointExerciseLoad point) {
        return point.getValue();
    }

    @Override
    protected TrainLoadColumnData createColumnData(int index, BasePointExerciseLoad point) {
        return new TrainLoadColumnData(index, point.getShortTermLoad(), point.getLongTermLoad(), 0f);
    }

    @Override
    protected int[] getColumnColors() {
        int[] res = {R.color.train_load_short_after, R.color.train_load_long_after};
        int[] colors = new int[res.length];
        for (int i = 0; i < res.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), res[i]);
        }
        return colors;
    }
}
