/*
 * Exercises phone step counting against the test route tables and user database, which setUp opens
 * before each test. Step increments fed to PhoneStepExerciseCount must add up in both a per-minute
 * slot and the day total. StepDataManager listeners must register and unregister, and a newly
 * added listener gets today's totals immediately.
 */
package com.vivo.health.step;

import static org.junit.Assert.assertEquals;

import com.vivo.framework.TestUserDatabase;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.health.lib.router.sport.IStepChangeListener;
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;
import com.vivo.health.step.exercise.PhoneStepExerciseCount;
import com.vivo.health.step.exercise.StepAddBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The phone's step count: steps are counted as steps, and whoever listens hears of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepCountingTest {

    @Before
    public void setUp() throws Exception {
        TestRouteTables.init(RuntimeEnvironment.getApplication());
        TestUserDatabase.open(RuntimeEnvironment.getApplication());
    }

    @Test
    public void phoneStepsAddToTheMinuteAndTheDayStepCount() {
        Calendar tenThirty = Calendar.getInstance();
        tenThirty.set(Calendar.HOUR_OF_DAY, 10);
        tenThirty.set(Calendar.MINUTE, 30);
        PhoneStepExerciseCount count = new PhoneStepExerciseCount();
        for (int steps : new int[]{30, 12}) {
            StepAddBean bean = new StepAddBean();
            bean.step = steps;
            bean.time = tenThirty.getTimeInMillis();
            bean.immediate = true;
            count.addStep(bean);
        }
        // Both increments carry the same 10:30 timestamp, so 30 + 12 = 42 collects in slot 629 and
        // in the day total alike.
        assertEquals(42, count.getMinuteBeans()[629].step);
        assertEquals(42, count.getDayTotal().step);
    }

    @Test
    public void aStepListenerIsAddedAndRemoved() {
        List<TodayExerciseModel> heard = new ArrayList<>();
        // Each totals model the manager pushes is appended to heard, so the list's size counts
        // notifications.
        IStepChangeListener listener = heard::add;
        StepDataManager steps = new StepDataManager();
        // Removing a listener that was never added must neither fail nor notify it.
        steps.removeStepListener(listener);
        assertEquals(0, heard.size());
        // An added listener hears today's totals at once.
        steps.addStepListener(listener);
        assertEquals(1, heard.size());
        assertEquals(steps.getStepCount(), heard.get(0).step);
        steps.removeStepListener(listener);
    }
}
