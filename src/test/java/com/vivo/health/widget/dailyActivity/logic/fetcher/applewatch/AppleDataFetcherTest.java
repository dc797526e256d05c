package com.vivo.health.widget.dailyActivity.logic.fetcher.applewatch;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.bean.TodayStepBean;
import com.vivo.framework.dao.DaoSession;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.health.widget.dailyActivity.logic.DailyActDataProvider;
import com.vivo.health.widget.dailyActivity.view.chart.BasePoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/**
 * The daily-activity widget's step, calorie and distance figures for a past day, read through the
 * step service from the stored minute rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppleDataFetcherTest {

    private static final long HOUR = 3_600_000L;
    private long day;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DaoSession session = TestUserDatabase.open(app);
        TestRouteTables.init(app);
        DailyActDataProvider.getInstance().clear();

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JANUARY, 10);
        day = c.getTimeInMillis();
        session.getTodayStepBeanDao().insertOrReplace(new TodayStepBean(day + 8 * HOUR + 600_000L, 300, 0f, 0f, 1));
        session.getTodayStepBeanDao().insertOrReplace(new TodayStepBean(day + 8 * HOUR + 2_400_000L, 200, 0f, 0f, 1));
        session.getTodayStepBeanDao().insertOrReplace(new TodayStepBean(day + 13 * HOUR, 1000, 0f, 0f, 1));
    }

    @Test
    public void stepsOfAPastDayComeAsOnePointPerActiveHour() {
        AppleStepDataFetcher steps = new AppleStepDataFetcher();
        long noon = day + 12 * HOUR;   // any time of the day

        List<BasePoint<Integer>> points = steps.getPointList(noon);
        assertEquals(2, points.size());
        assertEquals(day + 8 * HOUR, points.get(0).timestamp);
        assertEquals(500, (int) points.get(0).value);
        assertEquals(day + 13 * HOUR, points.get(1).timestamp);
        assertEquals(1000, (int) points.get(1).value);
        assertEquals(1500, (int) steps.getTotal(noon));
        // No goal record for that day: the 8000 default.
        assertEquals(8000, (int) steps.getTarget(noon));
        assertEquals(1500f / 8000f, steps.getProgress(noon), 1e-6f);
    }

    @Test
    public void caloriesAndDistanceOfAPastDay() {
        long noon = day + 12 * HOUR;
        AppleCalorieDataFetcher calories = new AppleCalorieDataFetcher();
        // Stored minute rows carry steps only, so the active hours show zero calories.
        assertEquals(2, calories.getPointList(noon).size());
        assertEquals(0f, calories.getTotal(noon), 0f);
        assertEquals(400f, calories.getTarget(noon), 0f);

        AppleDistanceDataFetcher distance = new AppleDistanceDataFetcher();
        assertEquals(0f, distance.getTarget(noon), 0f);
        assertEquals(0f, distance.getProgress(noon), 0f);   // no goal, no progress

        // A day with no rows gives no points and a zero total.
        AppleStepDataFetcher steps = new AppleStepDataFetcher();
        assertEquals(0, steps.getPointList(day - 12 * HOUR).size());
        assertEquals(0, (int) steps.getTotal(day - 12 * HOUR));
    }
}
