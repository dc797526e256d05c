package com.vivo.health.step.sensor;

import com.vivo.framework.utils.LogUtils;


class StepSensor$1  implements Runnable {
    StepSensor stepSensor;

    @Override
    public void run() {
        // The counter is read once so every check below uses the same value.
        int temp = this.stepSensor.sensorSteps;
        // The first run only records the baseline and reports nothing.
        if (!this.stepSensor.hasInitStep) {
            this.stepSensor.hasInitStep = true;
            this.stepSensor.initialStep = temp;
            this.stepSensor.baseStep = this.stepSensor.initialStep;
            LogUtils.d("StepSensor", "onSensorChanged mHasInitFrameworkStep = false ; temp = " + temp);
            return;
        }
        int addStep = temp - this.stepSensor.baseStep;
        // A counter below the baseline, e.g. after a reset, rebaselines on the next run without
        // reporting.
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
