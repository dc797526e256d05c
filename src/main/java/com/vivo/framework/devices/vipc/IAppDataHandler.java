package com.vivo.framework.devices.vipc;

import com.vivo.health.deviceRpcSdk.data.Notification;
import com.vivo.health.deviceRpcSdk.data.Request;

/**
 * Handles what the watch sends for one phone app: requests, notifications and the callbacks of
 * earlier calls.
 */
public interface IAppDataHandler {
    boolean isNotificationSupported();

    boolean isRequestSupported();

    void onCallback(String callbackId);

    void handleNotification(Notification notification);

    void handleRequest(Request request);
}
