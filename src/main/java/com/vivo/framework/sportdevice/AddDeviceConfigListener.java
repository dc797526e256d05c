/*
 * Passes a configured device to the add listener and then to the delegate's own listener when the
 * DeviceInfo is non-null, and cancels the delegate in every case; both fields must be set before
 * the callback arrives.
 */
package com.vivo.framework.sportdevice;

import com.evlanex.sporthealth.DeviceConfigListener;
import com.evlanex.sporthealth.bean.DeviceInfo;
import com.vivo.framework.utils.LogUtils;

class AddDeviceConfigListener implements DeviceConfigListener {
    AddDeviceDelegate.IOnAddDeviceListener addListener;
    AddDeviceDelegate delegate;

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
        LogUtils.d(AddDeviceDelegate.LOG_TAG, "startAddDevice.onConfigSuccess " + deviceInfo);
        if (deviceInfo != null) {
            addListener.onDeviceAdded(deviceInfo);
            if (delegate.listener != null) {
                delegate.listener.onDeviceAdded(deviceInfo);
            }
        }
        delegate.cancel();
    }
}
