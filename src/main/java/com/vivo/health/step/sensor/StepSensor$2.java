package com.vivo.health.step.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.vivo.framework.utils.LogUtils;

class StepSensor$2 implements SensorEventListener {
    StepSensor stepSensor;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // 19 is Sensor.TYPE_STEP_COUNTER, a cumulative count rather than per-event steps.
        if (sensorEvent.sensor.getType() == 19) {
            LogUtils.d("StepSensor", "onSensorChanged: " + sensorEvent.values[0]);
            // The float value is truncated to an int.
            this.stepSensor.sensorSteps = (int) sensorEvent.values[0];
            this.stepSensor.eventTimestamp = sensorEvent.timestamp;
            long lastPostDiffTime = System.currentTimeMillis() - this.stepSensor.lastPostTime;
            if (this.stepSensor.handler != null) {
                // After 1000 ms without a post, the update runs at once. Otherwise it is pushed
                // back 1000 ms, so bursts collapse into roughly one run per second. A negative gap
                // from a clock change also posts at once.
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
