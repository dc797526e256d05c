/*
 * Device module that forwards watch connect and disconnect events to the listener given in the
 * constructor. onInit only logs. That listener must be non-null before the first connection event
 * arrives.
 */
package com.vivo.health.devices.watch.notify;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.LogUtils;

public class NotifyModule extends BaseDeviceModule {

    private NotifyWatchStateLister stateListener;

    public NotifyModule(NotifyWatchStateLister l){
        this.stateListener = l;
    }

    @Override
    public void onInit() {
        LogUtils.i("NotifyModule", "init");
    }

    @Override
    public void onConnected(IDeviceModuleService df, ConnectInfo connectInfo) {
        LogUtils.i("NotifyModule", "onConnect");
        stateListener.onWatchConnected();
    }

    @Override
    public void onDisconnected(IDeviceModuleService df, int disWay) {
        LogUtils.i("NotifyModule", "onDisconnected");
        stateListener.onWatchDisconnected();
    }

}
