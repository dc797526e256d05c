/*
 * Checks getStepTend and queryLocalExerciseData against daily DateExerciseBean rows written
 * through ExerciseDBHelper into a test database opened before each test. Rows are placed whole
 * days before the fixed END, and stepTend asks with window starts 90, 180 and 365 days before END
 * and END as the end.
 */
package com.vivo.framework.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.framework.bean.DateExerciseBean;
import com.vivo.framework.TestUserDatabase;
import com.vivo.framework.sport.helper.ExerciseDBHelper;
import com.vivo.health.main.home.overview.model.TendDataBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SportCoachDBHelperTest {

    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24 * 3600_000L;
    private static final long END = 1_716_000_000_000L;

    @Before
    public void setUp() throws Exception {
        TestUserDatabase.open(RuntimeEnvironment.getApplication());
    }

    /** Daily rows k days before END with the given steps. */
    private static void days(int fromK, int toK, int steps) {
        List<DateExerciseBean> list = new ArrayList<>();
        for (int k = fromK; k <= toK; k++) {
            // Row k lies exactly k days before END, so day 90 is on the 90-day window start.
            list.add(new DateExerciseBean(null, END - k * DAY, steps, 0, 0));
        }
        ExerciseDBHelper.insertOrReplaceDateExerciseList(list);
    }

    private static TendDataBean stepTend() {
        return SportCoachDBHelper.Companion.getStepTend(END - 90 * DAY, END - 180 * DAY, END - 365 * DAY, END);
    }

    @Test
    public void stepTend_needsFiveDaysAWeekOver180Days_thenAveragesTheDaysWithSteps() {
        // 128 days with steps in 180 days is 4.98 a week: no averages
        days(1, 90, 2000);
        // Days 91 to 128 bring the days with steps in 180 days to 128; the zero-step rows at 130
        // to 140 don't count, and day 200 lies past 180 days.
        days(91, 128, 1000);
        days(130, 140, 0);
        days(200, 200, 4000);
        TendDataBean tend = stepTend();
        // Type 0 with null averages when there are too few days with steps.
        assertEquals(0, tend.getType());
        assertNull(tend.getAverage90());
        assertNull(tend.getAverage365());

        // 129 days is 5.02 a week
        days(129, 129, 1000);
        // Recomputed after day 129 lifts the count to 129.
        tend = stepTend();
        // Within 90 days only days 1 to 90 exist, all at 2000.
        assertEquals(2000.0, tend.getAverage90(), 1e-9);
        // (90 * 2000 + 39 * 1000 + 4000) / 130; days without steps are left out
        assertEquals(223000.0 / 130, tend.getAverage365(), 1e-9);
    }

    @Test
    public void dailyExercise_rangeBoundsInclusive_oldestFirst() {
        days(1, 3, 500);
        // Both ends are inclusive: days 3, 2 and 1 come back, oldest first.
        List<DateExerciseBean> list = ExerciseDBHelper.queryLocalExerciseData(END - 3 * DAY, END - DAY);
        assertEquals(3, list.size());
        assertEquals(END - 3 * DAY, list.get(0).getDate());
        assertEquals(END - DAY, list.get(2).getDate());
    }
}
