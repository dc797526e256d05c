/*
 * Callback that receives the DeviceInfo looked up for a broadcast device id.
 */
package com.evlanex.sporthealth;

import com.evlanex.sporthealth.bean.DeviceInfo;

public interface DeviceConfigListener {

    void onDeviceInfo(DeviceInfo info);
}
