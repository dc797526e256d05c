/*
 * Turns the camera's open and close broadcasts into BLE messages to the watch. It acts only while
 * CameraModule.isNeedUpload() is true, which lasts from a watch request until the five-minute
 * timeout or an exit-page command. An open is forwarded only when the camera is in the foreground,
 * while a close is always forwarded.
 */
package com.vivo.health.devices.watch.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.framework.utils.LogUtils;

public class CameraStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            LogUtils.i("CameraModule", "CameraStatusReceiver onReceive action = " + action);
            // Outside the reporting window the action is logged and dropped, so the watch is not
            // told about camera use it did not ask about.
            if (!CameraModule.isNeedUpload()) {
                LogUtils.i("CameraModule", "CameraStatusReceiver onReceive isNeedUpload false");
                return;
            }
            switch (action) {
                case "com.android.camera.ACTION_OPEN_CAMERA":
                    int code = CameraModule.getCode();
                    // Open is forwarded only when getCode() returns 0, meaning the camera is the
                    // top activity. Codes 1, 2 and 3 are only logged.
                    if (code == 0) {
                        LogUtils.i("CameraModule", "CameraStatusReceiver onReceive 发送打开相机消息");
                        CameraOpenRequest request = new CameraOpenRequest();
                        CameraModule.getBleClient().send(request, null);
                    } else {
                        LogUtils.i("CameraModule", "CameraStatusReceiver onReceive CAMERA_ACTION_OPEN but status is not 0");
                    }
                    break;
                case "com.android.camera.ACTION_CLOSE_CAMERA":
                    LogUtils.i("CameraModule", "CameraStatusReceiver onReceive 发送关闭相机消息");
                    // Close skips the getCode() check, since the camera is no longer in the
                    // foreground by then.
                    CameraCloseRequest request = new CameraCloseRequest();
                    CameraModule.getBleClient().send(request, null);

                    break;

            }
        }

    }
}
