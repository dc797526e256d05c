package com.vivo.framework.devices.control;

import com.vivo.framework.CenterManager.WatchVersionData;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.control.bind.IWatchBindManager;
import com.vivo.framework.devices.control.state.ConnState;

/**
 * A bound device as the connection layer holds it: its record, its connection and its state.
 */
public interface IDevice {
    String getMac();

    /** Record of the device as last reported by it. */
    DeviceInfoBean getDeviceInfo();

    /** Record of the device as stored for the binding. */
    DeviceInfoBean getDeviceInfoBean();

    ConnState getConnState();

    /** Connection of the device; null while none is set up. */
    IWatchBindManager getConnection();

    void updateDeviceInfo(DeviceInfoBean deviceInfoBean);

    void updateVersionData(WatchVersionData versionData);
}
