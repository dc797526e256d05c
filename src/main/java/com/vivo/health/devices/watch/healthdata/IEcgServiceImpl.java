/*
 * Router-registered device service: starting an ECG measure forwards the device name to
 * Ecg.sendDeleteWatchFileRequest, and init does nothing.
 */
package com.vivo.health.devices.watch.healthdata;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.devices.IEcgService;

@Route(path = "/device/ecgdata")
public class IEcgServiceImpl implements IEcgService {
    @Override
    public void startEcgMeasure(String deviceName) {
        Ecg.sendDeleteWatchFileRequest(deviceName);
    }

    @Override
    public void init(Context appBleContext) {

    }
}
