/*
 * Links a SportDevice to the connection callback contract, where connecting means a heart-rate
 * reading arrived, and lets binders run code on the main thread.
 */
package com.vivo.framework.sportdevice;

import android.os.Handler;
import android.os.Looper;

public class SportDeviceConnectDelegate {

    static final String LOG_TAG = "vz-" + SportDeviceConnectDelegate.class.getSimpleName();

    final SportDevice sportDevice;

    public SportDeviceConnectDelegate(SportDevice sportDevice) {
        this.sportDevice = sportDevice;
    }

    /**
     * Builds a main-looper Handler per call; a null runnable is dropped, anything else runs later
     * on the main thread.
     */
    final void postToMain(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface IOnDeviceStateCallback {
        /**
         * 获取到心率数据才算连接成功
         *
         * @param device 当前连接的设备
         */
        void onConnected(SportDevice device);

        void onError(SportDevice device, int errorCode, String errorMessage);
    }
}
