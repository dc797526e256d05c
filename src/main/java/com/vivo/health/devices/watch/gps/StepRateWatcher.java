/*
 * Measures walking cadence from step-detector events. It keeps the millisecond times of recent
 * steps in a deque, oldest first, and scales the count within WINDOW_MS to steps per minute.
 * onSensorChanged adds each step, drops the ones older than the window and calls the listener only
 * when the rate changes. getStepRate trims the window against the current clock, so its result
 * falls once steps stop, but it neither stores nor reports that value. startWatch registers the
 * sensor and stopWatch undoes it and resets the count.
 */
package com.vivo.health.devices.watch.gps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.vivo.framework.utils.LogUtils;

import java.util.ArrayDeque;

/**
 * The user's cadence (steps per minute) from the step detector, over the last WINDOW_MS. The
 * listener hears each change; without a step detector the rate stays 0.
 */
public class StepRateWatcher implements SensorEventListener {

    private static final String TAG = "StepRateWatcher";
    static final long WINDOW_MS = 10 * 1000L;

    public interface StepRateListener {
        void onStepRateChanged(float stepRate);
    }

    private final SensorManager sensorManager;
    /**
     * Guarded by synchronizing on itself, because sensor callbacks and getStepRate may run on
     * different threads.
     */
    private final ArrayDeque<Long> steps = new ArrayDeque<>();
    private StepRateListener listener;
    /**
     * The last rate the listener was told about; it is compared in onSensorChanged to suppress
     * repeats.
     */
    private volatile float stepRate;

    public StepRateWatcher(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startWatch(StepRateListener listener) {
        this.listener = listener;
        // getDefaultSensor returns null when the device has no step detector; the listener is
        // stored anyway and never called.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (sensor == null) {
            LogUtils.w(TAG, "no step detector");
            return;
        }
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stopWatch() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        listener = null;
        synchronized (steps) {
            steps.clear();
        }
        // Reset so that, after a restart, the first step counts as a change from zero.
        stepRate = 0;
    }

    public float getStepRate() {
        long now = SystemClock.elapsedRealtimeNanos() / 1000000L;
        synchronized (steps) {
            // Uses a strict comparison, so a step exactly WINDOW_MS old still counts.
            while (!steps.isEmpty() && now - steps.peekFirst() > WINDOW_MS) {
                steps.removeFirst();
            }
            // Each step in the window adds 6 steps per minute. For example, 15 steps in 10 s give
            // 15 * 60000 / 10000 = 90.
            return steps.size() * 60000f / WINDOW_MS;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor timestamps are in nanoseconds; dividing by 1000000 gives milliseconds, the unit
        // getStepRate also uses.
        long now = event.timestamp / 1000000L;
        float rate;
        synchronized (steps) {
            steps.addLast(now);
            while (!steps.isEmpty() && now - steps.peekFirst() > WINDOW_MS) {
                steps.removeFirst();
            }
            rate = steps.size() * 60000f / WINDOW_MS;
        }
        // Rates are whole multiples of 6, so exact float comparison does not fire for rounding
        // noise.
        if (rate != stepRate) {
            stepRate = rate;
            // Read once into a local, so a stopWatch that nulls the field in between cannot cause
            // a NullPointerException.
            StepRateListener l = listener;
            if (l != null) {
                l.onStepRateChanged(rate);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
