/*
 * Receives data from a third-party app by notification or by request and hands the string
 * unchanged to the shared NoteModule instance, which decodes it and sends it to the watch. Empty
 * data is logged and dropped. Whether NoteModule had a watch to send to is not reported back to
 * the app.
 */
package com.vivo.health.devices.watch.note;

import android.text.TextUtils;

import com.vivo.framework.devices.vipc.IAppDataHandler;
import com.vivo.framework.devices.vipc.ThirdApp;
import com.vivo.health.deviceRpcSdk.data.Notification;
import com.vivo.health.deviceRpcSdk.data.Request;
import com.vivo.health.utils.log.LogUtils;

/**
 * What the phone's notes app sends for the watch (base64 data) is passed to NoteModule.
 */
public class NoteThirdHandler implements IAppDataHandler {

    private static final String TAG = "NoteThirdHandler";

    /**
     * Used only to name the sender in the empty-data log line.
     */
    private final ThirdApp thirdApp;

    public NoteThirdHandler(ThirdApp thirdApp) {
        this.thirdApp = thirdApp;
    }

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
        LogUtils.d(TAG, "onCallback:" + callbackId);
    }

    @Override
    public void handleNotification(Notification notification) {
        forward(notification.getData());
    }

    @Override
    public void handleRequest(Request request) {
        forward(request.getData());
    }

    private void forward(String data) {
        if (TextUtils.isEmpty(data)) {
            LogUtils.w(TAG, "empty data from " + thirdApp);
            return;
        }
        NoteModule.instance().sendToWatch(data);
    }
}
