/*
 * Per-device-type setup: module types plus one init hook for each process.
 */
package com.vivo.framework.devices.process.basic;

public interface DeviceConfigInitInterface {
    int[] getModuleTypes();

    void initForDevProcess();

    void initForMainProcess();
}
