// Stand-in for the phone's step counter SDK (com.vivo.lib.step): not served by any registry; only
// the members this project calls. The system step service is a device part, so this keeps the
// hourly records the app hands it in memory.
package com.vivo.lib.step;

public final class StepSDK {
    private static final StepSensorServiceHelper HELPER = new StepSensorServiceHelper();

    private StepSDK() {
    }

    public static StepSensorServiceHelper getStepSensorServiceHelper() {
        return HELPER;
    }
}
