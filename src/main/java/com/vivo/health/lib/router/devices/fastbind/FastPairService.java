/*
 * Declares an ARouter provider contract with a setter for an IDeviceDiscoveryService and a
 * no-argument method that starts pairing.
 */
package com.vivo.health.lib.router.devices.fastbind;

import com.alibaba.android.arouter.facade.template.IProvider;

import vivo.devicediscovery.IDeviceDiscoveryService;

public interface FastPairService extends IProvider {
    void setDiscoveryService(IDeviceDiscoveryService service);
    void startPairing();
}
