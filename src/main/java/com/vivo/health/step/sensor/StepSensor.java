package com.vivo.health.step.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.vivo.framework.utils.LogUtils;

/**
 * Turns the cumulative hardware counter into steps gained since a baseline reading. Its fields are
 * shared with StepSensor$1, $2 and $3.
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
     * Retries registration only while a request is pending, then clears the flag so the retry runs
     * at most once per request.
     */
    final void handleRegisterFailure() {
        LogUtils.d(TAG, "whenRegisterSensorFail");
        if (registerPending) {
            // A rate of 0 is SensorManager.SENSOR_DELAY_FASTEST.
            boolean result = !sensorManager.registerListener(sensorListener, sensor, 0);
            LogUtils.d(TAG, "SensorManager registerListener registerFaile = " + result);
            registerFailed = result;
            registerPending = false;
        }

    }
}
