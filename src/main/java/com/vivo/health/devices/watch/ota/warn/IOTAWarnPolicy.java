/*
 * Contract for one way of warning the user about a watch update.
 */
package com.vivo.health.devices.watch.ota.warn;

public interface IOTAWarnPolicy {

    void showWarn();

}
