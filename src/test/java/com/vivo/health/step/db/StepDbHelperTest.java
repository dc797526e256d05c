package com.vivo.health.step.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.bean.HealthTodayActBean;
import com.vivo.framework.bean.TodayStepBean;
import com.vivo.framework.dao.DaoSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The phone's step table: minute rows merged on save, hourly and weekly totals read back, and the
 * watch's hourly activity rows with their plausibility cap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepDbHelperTest {

    private static final long MIN = 60_000L;
    private DaoSession session;

    @Before
    public void openDatabase() throws Exception {
        session = TestUserDatabase.open(RuntimeEnvironment.getApplication());
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    private void putPhoneSteps(long timestamp, int counter) {
        session.getTodayStepBeanDao().insertOrReplace(new TodayStepBean(timestamp, counter, 0f, 0f, 1));
    }

    private int storedAfterWrite(long timestamp, int expected) throws InterruptedException {
        // The write runs on greenDAO's async session; wait for it to land.
        for (int i = 0; i < 100; i++) {
            session.getTodayStepBeanDao().detachAll();
            TodayStepBean row = session.getTodayStepBeanDao().load(timestamp);
            if (row != null && row.counter == expected) {
                return row.counter;
            }
            Thread.sleep(20);
        }
        TodayStepBean row = session.getTodayStepBeanDao().load(timestamp);
        return row == null ? -1 : row.counter;
    }

    @Test
    public void savingAMinuteAgainAddsToTheStoredCount() throws Exception {
        long t = at(2024, 1, 10, 10, 30);
        StepDbHelper.insertTodayArrayStep(new TodayStepBean(t, 20, 0f, 0f, 1));
        assertEquals(20, storedAfterWrite(t, 20));

        TodayStepBean second = new TodayStepBean(t, 30, 0f, 0f, 1);
        StepDbHelper.insertTodayArrayStep(second);
        assertEquals(50, second.counter);
        assertEquals(50, storedAfterWrite(t, 50));
        assertEquals(1, session.getTodayStepBeanDao().count());

        StepDbHelper.insertTodayArrayStep(null);
    }

    @Test
    public void hourBucketsRunFromMinuteZeroToMinuteFiftyNine() {
        long day = at(2024, 1, 10, 0, 0);
        putPhoneSteps(day, 10);                 // 00:00
        putPhoneSteps(day + 59 * MIN, 5);       // 00:59, same hour
        putPhoneSteps(day + 60 * MIN, 7);       // 01:00, next hour
        putPhoneSteps(day + 23 * 60 * MIN + 59 * MIN, 3); // 23:59
        putPhoneSteps(day + 24 * 60 * MIN, 1000); // next day, outside every bucket

        int[] hours = StepDbHelper.getHourArrayStep(day);

        int[] expected = new int[24];
        expected[0] = 15;
        expected[1] = 7;
        expected[23] = 3;
        assertArrayEquals(expected, hours);
    }

    @Test
    public void weekRunsMondayToSundayForAnyDayOfThatWeek() {
        putPhoneSteps(at(2024, 1, 7, 12, 0), 999);   // Sunday of the week before
        putPhoneSteps(at(2024, 1, 8, 12, 0), 100);   // Monday
        putPhoneSteps(at(2024, 1, 8, 18, 1), 20);    // Monday again
        putPhoneSteps(at(2024, 1, 11, 0, 0), 60);    // Thursday, first minute
        putPhoneSteps(at(2024, 1, 14, 23, 59), 40);  // Sunday, last minute
        putPhoneSteps(at(2024, 1, 15, 0, 0), 999);   // Monday of the week after

        int[] expected = {120, 0, 0, 60, 0, 0, 40};
        // From a Wednesday and from the Sunday that closes the same week.
        assertArrayEquals(expected, StepDbHelper.getWeekExerciseBeans(at(2024, 1, 10, 15, 0)));
        assertArrayEquals(expected, StepDbHelper.getWeekExerciseBeans(at(2024, 1, 14, 8, 0)));
    }

    @Test
    public void weekWithAClockChangeKeepsEachDaysStepsOnThatDay() {
        TimeZone zone = TimeZone.getDefault();
        // Clocks go forward on Friday 29 March 2024 here, so that Friday has 23 hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jerusalem"));
        try {
            putPhoneSteps(at(2024, 3, 29, 23, 30), 50);  // Friday, late evening
            putPhoneSteps(at(2024, 3, 30, 0, 30), 100);  // Saturday, just after midnight
            putPhoneSteps(at(2024, 3, 31, 23, 59), 40);  // Sunday, last minute

            int[] expected = {0, 0, 0, 0, 50, 100, 40};
            assertArrayEquals(expected, StepDbHelper.getWeekExerciseBeans(at(2024, 3, 27, 12, 0)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void putWatchHour(long millis, int interval, long step) {
        HealthTodayActBean bean = new HealthTodayActBean();
        bean.timestamp = millis / 1000;
        bean.interval = interval;
        bean.step = step;
        session.getHealthTodayActBeanDao().insertOrReplace(bean);
    }

    @Test
    public void watchRowsAddUpByHourAndImplausibleCountsAreDropped() {
        long day = at(2024, 1, 10, 0, 0);
        assertNull(StepDbHelper.getWatchSteps(day, day + 24 * 60 * MIN));

        putWatchHour(day + 8 * 60 * MIN, 60, 249);          // below the 250 cap of an hour row
        putWatchHour(day + 8 * 60 * MIN + 30 * MIN, 60, 1);
        putWatchHour(day + 9 * 60 * MIN, 60, 250);           // at the cap: dropped
        putWatchHour(day + 10 * 60 * MIN, 60, -3);           // negative: dropped
        putWatchHour(day + 11 * 60 * MIN, 60, Long.MAX_VALUE); // never filled: dropped
        putWatchHour(day + 12 * 60 * MIN, 6, 24);            // 6-minute row, cap 25
        putWatchHour(day + 12 * 60 * MIN + 6 * MIN, 6, 25);  // at its cap: dropped
        putWatchHour(day + 24 * 60 * MIN + MIN, 60, 100);    // after the end

        long[] hours = StepDbHelper.getWatchSteps(day, day + 24 * 60 * MIN);

        long[] expected = new long[24];
        expected[8] = 250;
        expected[12] = 24;
        assertArrayEquals(expected, hours);
    }
}
