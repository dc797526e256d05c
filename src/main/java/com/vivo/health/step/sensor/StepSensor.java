/*
 * Listens to the step counter and reports steps since a baseline through an ISensorChangeListener,
 * by way of a Handler. StepCounterListener stores each reading and its timestamp, then posts
 * StepUpdate. It posts at once, or, within a second of the last immediate post, after a one-second
 * delay that each new event pushes back. StepUpdate reads the latest stored value when it runs, so
 * a burst of events collapses into one callback.
 */
package com.vivo.health.step.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.vivo.framework.utils.LogUtils;

/**
 * Turns the cumulative hardware counter into steps gained since a baseline reading. Its fields are
 * shared with StepUpdate, StepCounterListener and RegisterRetry.
 */
public class StepSensor implements ISensor<Integer> {
    private static final String TAG = "StepSensor";

    ISensorChangeListener<Integer> stepChangeListener;

    private SensorManager sensorManager;
    private Sensor sensor;

    /**
     * 当前是否等待注册结果
     */
    private boolean registerPending;

    private boolean registerFailed;

    Handler handler;
    long eventTimestamp;
    int sensorSteps;
    long lastPostTime;
    Runnable updateRunnable;
    boolean hasInitStep;
    int initialStep;
    int baseStep;

    private SensorEventListener sensorListener;

    /**
     * Acts only while registerPending is set and clears it afterwards, so each pending request
     * gets a single retry at the fastest delivery rate. registerFailed becomes true when
     * registerListener returns false.
     */
    final void handleRegisterFailure() {
        LogUtils.d(TAG, "whenRegisterSensorFail");
        if (registerPending) {
            boolean result = !sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            LogUtils.d(TAG, "SensorManager registerListener registerFaile = " + result);
            registerFailed = result;
            registerPending = false;
        }

    }

    static class StepUpdate implements Runnable {
        StepSensor stepSensor;

        @Override
        public void run() {
            int temp = this.stepSensor.sensorSteps;
            // The first run after a reset only records the baseline and reports nothing; readings
            // between the old baseline and this one are never counted.
            if (!this.stepSensor.hasInitStep) {
                this.stepSensor.hasInitStep = true;
                this.stepSensor.initialStep = temp;
                this.stepSensor.baseStep = this.stepSensor.initialStep;
                LogUtils.d("StepSensor", "onSensorChanged mHasInitFrameworkStep = false ; temp = " + temp);
                return;
            }
            // baseStep is never moved forward, so addStep is the total since the baseline. For
            // example, a baseline of 12000 and a reading of 12350 give 350, and a later reading of
            // 12400 gives 400.
            int addStep = temp - this.stepSensor.baseStep;
            // A reading below the baseline, or a jump of 5000 or more, clears hasInitStep, so the
            // next run takes a fresh baseline instead of reporting.
            if (addStep < 0) {
                LogUtils.d("StepSensor", "temp = " + temp + " ; mInitialFrameworkStep =" + this.stepSensor.initialStep);
                this.stepSensor.hasInitStep = false;
            } else if (addStep < 5000) {
                if (this.stepSensor.stepChangeListener != null) {
                    this.stepSensor.stepChangeListener.onStepChanged(this.stepSensor.eventTimestamp, addStep);
                }
            } else {
                LogUtils.e("StepSensor", "onSensorChanged step error ! addStep = " + addStep);
                this.stepSensor.hasInitStep = false;
            }
        }
    }

    static class StepCounterListener implements SensorEventListener {
        StepSensor stepSensor;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Sensor.TYPE_STEP_COUNTER is a cumulative count rather than per-event steps.
            if (sensorEvent.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                LogUtils.d("StepSensor", "onSensorChanged: " + sensorEvent.values[0]);
                // The float reading is truncated to int; eventTimestamp keeps the event's own
                // clock, while lastPostTime uses wall-clock milliseconds.
                this.stepSensor.sensorSteps = (int) sensorEvent.values[0];
                this.stepSensor.eventTimestamp = sensorEvent.timestamp;
                long lastPostDiffTime = System.currentTimeMillis() - this.stepSensor.lastPostTime;
                if (this.stepSensor.handler != null) {
                    // A negative gap means the wall clock moved back, and because lastPostTime
                    // starts at 0 the first event posts at once. Example: an immediate post at 0
                    // ms is followed by events at 300 and 600 ms, each rescheduling the update to
                    // 1000 ms after itself; an event at 1200 ms then posts immediately.
                    if (lastPostDiffTime < 0 || lastPostDiffTime > 1000) {
                        this.stepSensor.handler.removeCallbacks(this.stepSensor.updateRunnable);
                        this.stepSensor.handler.post(this.stepSensor.updateRunnable);
                        this.stepSensor.lastPostTime = System.currentTimeMillis();
                        return;
                    }
                    this.stepSensor.handler.removeCallbacks(this.stepSensor.updateRunnable);
                    this.stepSensor.handler.postDelayed(this.stepSensor.updateRunnable, 1000);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    }

    static class RegisterRetry implements Runnable {
        StepSensor stepSensor;

        @Override
        public void run() {
            this.stepSensor.handleRegisterFailure();
        }
    }
}
