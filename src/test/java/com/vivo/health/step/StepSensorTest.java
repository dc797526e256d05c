/*
 * Drives StepSensor through Robolectric's shadow sensor manager and an RxJava TestScheduler,
 * checking how cumulative step-counter readings become per-period increments. Each read sends one
 * sensor event and then advances virtual time so one sampling period ends. The cases cover the
 * first reading acting as a baseline, dropped backward or oversized jumps, forward-only baseline
 * moves from a framework step count, and a single retry of a failed registration on the main
 * looper.
 */
package com.vivo.health.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The step counter sensor gives a running total since boot; StepSensor turns it into increments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StepSensorTest {

    private final TestScheduler clock = new TestScheduler();
    private final List<Integer> reported = new ArrayList<>();
    private ShadowSensorManager sensors;
    private Sensor counter;
    private StepSensor stepSensor;

    @Before
    public void setUp() {
        // Routes every Schedulers.computation() lookup to the test clock, which advanceTimeBy then
        // drives; tearDown undoes the hook.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Context context = RuntimeEnvironment.getApplication();
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        // The retry is posted to this main-looper handler, which is why the retry tests idle that
        // looper.
        stepSensor = new StepSensor(context, new Handler(Looper.getMainLooper()));
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void start() {
        // The listener gets each increment with its time; only the step value is kept.
        stepSensor.startWatch((step, time) -> reported.add(step));
    }

    /** One reading, then one sampling period of the given length. */
    private void read(int total, int periodSeconds) {
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        // Advancing the virtual clock closes the sampling period, and that is when a pending
        // increment is reported.
        clock.advanceTimeBy(periodSeconds, TimeUnit.SECONDS);
    }

    @Test
    public void reportsTheStepsBetweenReadings() {
        start();
        assertTrue(stepSensor.isWatching());
        read(12450, 1);            // first value only sets the baseline
        read(12480, 1);
        read(12481, 1);
        // 12480 - 12450 = 30 and 12481 - 12480 = 1.
        assertEquals(List.of(30, 1), reported);
    }

    @Test
    public void implausibleJumpsAreDroppedAndRestartTheBaseline() {
        start();
        read(5000, 1);
        read(4000, 1);             // counter went back (reboot): dropped, next value is a baseline
        read(4100, 1);             // baseline
        read(4150, 1);             // 50
        read(14150, 1);            // 10,000 at once: dropped
        read(14160, 1);            // baseline
        read(24159, 1);            // 9,999 is still believed
        read(24159, 1);            // no new steps: nothing reported
        // The reported values are 4150 - 4100 and 24159 - 14160. The readings 5000, 4000, 4100,
        // 14150 and 14160 yield nothing.
        assertEquals(List.of(50, 9999), reported);
    }

    @Test
    public void frameworkStepMovesTheBaselineOnlyForward() {
        start();
        stepSensor.setFrameworkStep(500);  // no baseline yet: ignored
        read(1000, 1);
        stepSensor.setFrameworkStep(1050);
        read(1060, 1);             // 10 past the framework count
        stepSensor.setFrameworkStep(900);  // lower: ignored
        read(1070, 1);
        // 1060 - 1050 = 10 and 1070 - 1060 = 10. The framework count replaced the 1000 baseline,
        // and the lower 900 did not move it back.
        assertEquals(List.of(10, 10), reported);
    }

    @Test
    public void failedRegistrationIsRetriedOnceAfterTenSeconds() {
        sensors.setForceListenersToFail(true);
        start();
        assertFalse(stepSensor.isWatching());

        sensors.setForceListenersToFail(false);
        // Just short of ten seconds the retry has not run; the next millisecond fires it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_999));
        assertFalse(stepSensor.isWatching());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(stepSensor.isWatching());

        // The retried registration samples every 3 s and reports to the first listener.
        read(200, 3);
        read(260, 3);
        // With 3-second periods, 260 - 200 = 60 after the 200 baseline.
        assertEquals(List.of(60), reported);
    }

    @Test
    public void aSecondFailureGivesUpAndStopLetsGo() {
        sensors.setForceListenersToFail(true);
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(stepSensor.isWatching());
        sensors.setForceListenersToFail(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(stepSensor.isWatching());
        // After the second failure and a further minute, no listener is left with the sensor
        // manager.
        assertTrue(sensors.getListeners().isEmpty());

        start();
        read(100, 1);
        stepSensor.stopWatch();
        assertFalse(stepSensor.isWatching());
        assertTrue(sensors.getListeners().isEmpty());
        read(150, 1);
        // The 100 reading only set a baseline and 150 arrived after stopWatch, so nothing was
        // reported.
        assertTrue(reported.isEmpty());
    }
}
