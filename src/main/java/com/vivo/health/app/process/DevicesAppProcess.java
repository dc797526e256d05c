/*
 * Process hook that reports the same process name as the connection process. After the base attach
 * it runs initAfterAttach. After the base onCreate it hands remote-service setup to a
 * ThreadManager thread. That setup initialises the protect manager, initialises and starts the
 * remote-sign manager, and only logs when no device is bound.
 */
package com.vivo.health.app.process;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.framework.devices.BoundDeviceHelper;
import com.vivo.framework.devices.control.bind.remotesign.RemoteSignManager;
import com.vivo.framework.protect.VivoProtectManager;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.watch.bind.BindLogger;

/**
 * 设备相关的一些进程处理
 */
class DevicesAppProcess extends DefaultAppProcess {

    public DevicesAppProcess() {
    }

    @Override
    public String getProcessName() {
        return "com.vivo.health.deviceConn";
    }

    @Override
    public void attachApplication(VivoHealthApplication application) {
        super.attachApplication(application);
        initAfterAttach(application);
    }

    @Override
    public void onCreate(VivoHealthApplication application) {
        super.onCreate(application);
        // Runs off the calling thread, so onCreate returns without waiting for the service
        // initialisation below.
        ThreadManager.getInstance().execute(() -> {
            initRemoteServices(application);
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 处理各Service服务
     */
    public static void initRemoteServices(VivoHealthApplication application) {
        VivoProtectManager.getInstance().init(application);
        RemoteSignManager.getInstance().init(application);
        // start follows init on the same manager, and the code keeps that order.
        RemoteSignManager.getInstance().start();
        // With no bound device there is only a log line; both managers above have already been
        // started anyway.
        if (!BoundDeviceHelper.hasDevices(application)) {
            BindLogger.i("VivoHealthApplication: startRemoteService sendConnectProcessInitRequest no device,so ignore");
        }

    }
}
