/*
 * Registers an IOTAService implementation under an ARouter path; its init does nothing.
 */
package com.vivo.health.devices.watch.ota.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.devices.IOTAService;

@Route(path = "/devices/watch/ota/service")
public class OTAService implements IOTAService {

    @Override
    public void init(Context context) {

    }
}
