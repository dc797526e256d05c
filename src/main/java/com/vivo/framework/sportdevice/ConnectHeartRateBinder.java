/*
 * Turns the first heart-rate reading or first error from a device's heart-rate delegate into one
 * connection outcome for an IOnDeviceStateCallback. Both handlers post to the main thread through
 * the connect delegate, and the finished flag there lets only the first outcome through; a reading
 * also unbinds this binder.
 */
package com.vivo.framework.sportdevice;

import android.support.annotation.NonNull;

import com.vivo.framework.utils.LogUtils;

class ConnectHeartRateBinder extends SportDeviceHeartRateDelegate.OnHeartRateBinder {
    SportDeviceConnectDelegate connectDelegate;
    SportDeviceConnectDelegate.IOnDeviceStateCallback callback;
    /**
     * Checked and set only inside the main-thread runnables, so later readings or errors are
     * ignored once an outcome is reported.
     */
    boolean finished;

    @Override
    public void onHeartRateChanged(@NonNull HeartRateBean heartRateBean) {
        LogUtils.d(SportDeviceConnectDelegate.LOG_TAG, "onGetRate " + finished);
        this.connectDelegate.postToMain(() -> notifyConnected(this.callback, ConnectHeartRateBinder.this));
    }

    private void notifyConnected(SportDeviceConnectDelegate.IOnDeviceStateCallback callback,
            SportDeviceHeartRateDelegate.OnHeartRateBinder binder) {
        if (finished) {
            return;
        }
        finished = true;
        callback.onConnected(this.connectDelegate.sportDevice);
        // When this was the last binder, unbinding stops the device's heart-rate request.
        this.connectDelegate.sportDevice.getHeartRateDelegate().unbindHeartRate(binder);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        LogUtils.d(SportDeviceConnectDelegate.LOG_TAG, "onError " + finished + ", " + errorCode + " --> " + errorMessage);
        super.onError(errorCode, errorMessage);
        this.connectDelegate.postToMain(() -> notifyError(this.callback, errorCode, errorMessage));
    }

    private void notifyError(SportDeviceConnectDelegate.IOnDeviceStateCallback callback, int errorCode,
            String errorMessage) {
        if (finished) {
            return;
        }
        finished = true;
        callback.onError(this.connectDelegate.sportDevice, errorCode, errorMessage);
    }

}
