/*
 * Keeps at most one BLE scan running through a single instance. Starting a scan first stops the
 * scan of the stored callback, then stores the new callback. Both methods synchronize on the
 * instance, so starts and stops never interleave.
 */
package com.vivo.framework.devices.control.bind.process;

import com.vivo.framework.CommonInit;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IScanCallBack;
import com.vivo.health.lib.ble.api.IScanner;
import com.vivo.health.lib.ble.api.ScanConfig;

/**
 * One BLE scan at a time for the bind screens: a new scan replaces the running one.
 */
public class BleScanner {
    private static final BleScanner INSTANCE = new BleScanner();

    private IScanCallBack currentCallback;

    private BleScanner() {
    }

    public static BleScanner getInstance() {
        return INSTANCE;
    }

    private IScanner scanner() {
        return Factory.newInstance(CommonInit.application).getScanner();
    }

    public synchronized boolean startScan(IScanCallBack callback) {
        stopScan();
        currentCallback = callback;
        // The callback is stored even when startScan returns false, so the next stopScan still
        // asks the scanner to stop it.
        return scanner().startScan(new ScanConfig(), callback);
    }

    public synchronized void stopScan() {
        if (currentCallback != null) {
            scanner().stopScan(currentCallback);
            currentCallback = null;
        }
    }
}
