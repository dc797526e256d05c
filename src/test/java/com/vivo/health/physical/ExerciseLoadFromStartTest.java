/*
 * Starts the app, writes thirty daily physical-state rows with the same load split straight into
 * the database, and opens the training load screen by its route. It then waits for the status to
 * read Optimal, with a value of 100% and the loading view hidden.
 */
package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.sport.PhysicalStateBean;
import com.vivo.framework.sport.helper.PhysicalStateDbSource;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.physicalstate.activity.ExerciseLoadActivity;
import com.vivo.health.physical.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The training load screen (its route): four weeks of the same load a day are in the best range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class ExerciseLoadFromStartTest {

    @Test
    public void fourSteadyWeeksShowAnOptimalLoad() throws Exception {
        MainActivity main = AppStart.run();
        long today = DateUtils.getDayStartTime(System.currentTimeMillis());
        List<PhysicalStateBean> states = new ArrayList<>();
        // Days 0 to 29 back from today, each at one hour past that day's start, so the rows cover
        // today and the four weeks before it with one row a day.
        for (int day = 0; day < 30; day++) {
            PhysicalStateBean state = new PhysicalStateBean();
            state.setTimestamp(today - day * DateUtils.DAY + 3_600_000L);
            // The anaerobic, high aerobic and low aerobic shares, 20 + 30 + 50, add up to 100 on
            // every day.
            state.setLoadDistributionAnaerobic(20);
            state.setLoadDistributionHighAerobic(30);
            state.setLoadDistributionLowAerobic(50);
            states.add(state);
        }
        new PhysicalStateDbSource().insertData(states);

        ARouter.getInstance().build("/physical/exerciseload").navigation(main);
        ExerciseLoadActivity load = AppStart.follow(main);
        TextView status = load.findViewById(R.id.tvTrainLoadDesc);
        AppStart.await(() -> "Optimal".contentEquals(status.getText()));
        assertEquals("100%", ((TextView) load.findViewById(R.id.tvTrainLoadValue)).getText().toString());
        // This is checked after the status appears, so the loading view must have been dismissed
        // once the data arrived.
        assertFalse(load.getLoadingView().isShowing());
    }
}
