package com.vivo.health.step.sensor;

class StepSensor$3 implements Runnable {
    StepSensor stepSensor;

    @Override
    public void run() {
        // Runs the registration retry from the handler.
        this.stepSensor.handleRegisterFailure();
    }
}
