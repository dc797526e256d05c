/*
 * Entry point for the OTA upgrade dialog. A lazily created singleton builds a dialog warning
 * policy stamped with the current time for any non-null version, and that policy decides whether
 * to show it.
 */
package com.vivo.health.devices.watch.ota.warn;

import com.vivo.health.devices.watch.ota.OTAVersion;

/**
 * 对外开放
 *
 */

public class OTAWarnHelper {

    private OTAWarnHelper() {
    }

    /**
     * Holder class: class initialization creates the single instance on the first getInstance
     * call.
     */
    static class OTAWarnHelperInstance {
        static OTAWarnHelper instance = new OTAWarnHelper();
    }

    public static OTAWarnHelper getInstance() {
        return OTAWarnHelperInstance.instance;
    }

    /**
     * 展示弹窗
     *
     * @param otaVersion
     */
    public void showDialogWarn(OTAVersion otaVersion) {
        if (otaVersion == null) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        OTADialogWarnPolicy otaDialogWarnPolicy = new OTADialogWarnPolicy(otaVersion, currentTime);
        otaDialogWarnPolicy.showWarn();

    }


}
