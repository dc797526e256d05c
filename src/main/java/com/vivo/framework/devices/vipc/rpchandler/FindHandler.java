/*
 * Implementation of IAppDataHandler that reports support for both notifications and requests. Its
 * callback, notification and request methods have empty bodies.
 */
package com.vivo.framework.devices.vipc.rpchandler;

import com.vivo.framework.devices.vipc.IAppDataHandler;
import com.vivo.health.deviceRpcSdk.data.Notification;
import com.vivo.health.deviceRpcSdk.data.Request;

public class FindHandler implements IAppDataHandler {
    @Override
    public boolean isNotificationSupported() {
        return true;
    }

    @Override
    public boolean isRequestSupported() {
        return true;
    }

    @Override
    public void onCallback(String callbackId) {

    }

    @Override
    public void handleNotification(Notification notification) {

    }

    @Override
    public void handleRequest(Request request) {
    }
}
