package com.vivo.aiengine.find.device.sdk.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * service to get ScanResult callback from aie
 */
public class FoundDeviceService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new stub, but all stubs share one static listener list.
        return new FoundDeviceStub();
    }

}
