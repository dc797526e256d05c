/*
 * Router-registered fast-pair service that holds a device-discovery binder passed in through
 * setDiscoveryService; startPairing uses that binder to ask the discovery service to close its
 * dialog for the HEALTH caller.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.devices.fastbind.FastPairService;
import com.vivo.health.utils.log.LogUtils;

import vivo.devicediscovery.IDeviceDiscoveryService;

@Route(path = "/devices/fastpair")
public class FastPairServiceImpl implements FastPairService {
    public IDeviceDiscoveryService deviceDiscoveryService;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setDiscoveryService(IDeviceDiscoveryService iDeviceDiscoveryService) {
        this.deviceDiscoveryService = iDeviceDiscoveryService;
    }

    @Override
    public void startPairing() {
        // Until setDiscoveryService has supplied a binder, startPairing does nothing.
        if (this.deviceDiscoveryService == null) {
            return;
        }
        try {
            this.deviceDiscoveryService.closeDialog("HEALTH");
        } catch (RemoteException e) {
            // A failed remote call is logged and swallowed, so callers never see it.
            LogUtils.e("FastPairServiceImpl", "closeDialog,e = " + e.getLocalizedMessage());
        }
    }
}
