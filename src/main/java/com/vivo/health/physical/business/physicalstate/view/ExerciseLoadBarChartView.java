package com.vivo.health.physical.business.physicalstate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.vivo.health.physical.R;
import com.vivo.health.physical.network.entity.BasePointExerciseLoad;
import com.vivo.health.physical.view.common.AbsBarChartView;
import com.vivo.health.physical.view.common.TrainLoadColumnData;

/**
 * The training load chart of the load spent each day in the three intensity zones (low aerobic, high aerobic, anaerobic), stacked; a page is a week (chart type 0) or a month (1).
 */
public class ExerciseLoadBarChartView extends AbsBarChartView<BasePointExerciseLoad, TrainLoadColumnData> {

    public ExerciseLoadBarChartView(Context context) {
        super(context);
    }

    public ExerciseLoadBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseLoadBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    protected long getTimestamp(BasePointExerciseLoad point) {
        return point.getTimestamp();
    }

    @Override
    protected float getValue(BasePointExerciseLoad point) {
        return point.getValue();
    }

    @Override
    protected TrainLoadColumnData createColumnData(int index, BasePointExerciseLoad point) {
        return new TrainLoadColumnData(index, point.getLowAerobic(), point.getHighAerobic(), point.getAnaerobic());
    }

    @Override
    protected int[] getColumnColors() {
        int[] res = {R.color.train_load_low_aerobic_after, R.color.train_load_high_aerobic_after, R.color.train_load_anaerobic_after};
        int[] colors = new int[res.length];
        for (int i = 0; i < res.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), res[i]);
        }
        return colors;
    }
}
