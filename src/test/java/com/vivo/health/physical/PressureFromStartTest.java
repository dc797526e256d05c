package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.vivo.framework.bean.StressBean;
import com.vivo.framework.health.HealthDataHelper;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.pressure.activity.PressureDataActivity;
import com.vivo.health.physical.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Stress from the physical-data page: today's stored stress shows its range and average, with the
 * day's chart on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class PressureFromStartTest {

    @Test
    public void stressShowsTodaysRangeAndAverage() throws Exception {
        MainActivity started = AppStart.run();
        long today = DateUtils.getDayStartTime(System.currentTimeMillis());
        HealthDataHelper.insertDayStressFromService(Arrays.asList(new StressBean(today + 3_600_000L, 30, true),
                new StressBean(today + 7_200_000L, 65, true), new StressBean(today + 10_800_000L, 82, true)));
        MainActivity main = PhysicalStart.physicalDataPage(started);

        AppStart.tap(main.findViewById(R.id.nested_scrollview), "Stress");
        Activity stress = AppStart.follow(main);
        assertEquals(PressureDataActivity.class, stress.getClass());
        AppStart.await(() -> PhysicalStart.findText(stress.getWindow().getDecorView(), "30-82") != null);
        assertNotNull(PhysicalStart.findText(stress.getWindow().getDecorView(), "59"));
        AppStart.assertOnScreen(stress.findViewById(R.id.dayPressureChartView));
    }
}
