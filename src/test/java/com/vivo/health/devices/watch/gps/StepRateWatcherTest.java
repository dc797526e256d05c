/*
 * Checks that the cadence from StepRateWatcher follows step events fed straight into
 * onSensorChanged, and drops to zero once they stop. Time is moved forward by idling the main
 * looper.
 */
package com.vivo.health.devices.watch.gps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StepRateWatcherTest {

    /**
     * Idling the main looper for a duration also advances Robolectric's SystemClock, so event
     * timestamps and posted callbacks move by the same amount.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void cadenceFallsToZeroOnceTheStepsStop() {
        StepRateWatcher watcher = new StepRateWatcher(RuntimeEnvironment.getApplication());
        Sensor detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        // 10 steps, one every 500 ms: 10 steps in the 10 s window, 60 a minute
        for (int i = 0; i < 10; i++) {
            // Each event is stamped with elapsedRealtimeNanos after the previous advance, so
            // consecutive stamps are 500 ms apart.
            watcher.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(detector)
                    .setValues(new float[]{1f})
                    .setTimestamp(SystemClock.elapsedRealtimeNanos())
                    .build());
            advance(500);
        }
        // 10 steps over 10 s is 1 step a second; times 60 gives 60 a minute.
        assertEquals(60f, watcher.getStepRate(), 0.01f);

        // the user stands still for 20 s
        advance(20000);
        // After 20 s with no new event, the rate is expected to read 0.
        assertEquals(0f, watcher.getStepRate(), 0.01f);
    }
}
