/*
 * Keeps the listener to notify about added devices and an optional SportDeviceHelper that cancel
 * releases.
 */
package com.vivo.framework.sportdevice;

import com.evlanex.sporthealth.SportDeviceHelper;
import com.evlanex.sporthealth.bean.DeviceInfo;

public class AddDeviceDelegate {
    static final String LOG_TAG = "vz-" + AddDeviceDelegate.class.getSimpleName();

    IOnAddDeviceListener listener;
    private SportDeviceHelper deviceHelper = null;

    public interface IOnAddDeviceListener {
        void onDeviceAdded(DeviceInfo info);
    }

    public AddDeviceDelegate(IOnAddDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing the helper after release makes a repeated call return false rather than release it
     * twice; true means a helper was released.
     */
    public boolean cancel() {
        if (deviceHelper != null) {
            deviceHelper.release();
            deviceHelper = null;
            return true;
        }
        return false;
    }

}
