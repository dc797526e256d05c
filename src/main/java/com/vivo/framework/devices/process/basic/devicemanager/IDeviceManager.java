/*
 * Implemented by whatever manager DeviceManager.install sets for the process.
 * DeviceManager.getInstance hands out that manager, or DefaultDeviceManager until install is
 * called, so a call to any method here may reach either implementation. Lookups address devices
 * three ways: by device id, by MAC and by DeviceType.
 */
package com.vivo.framework.devices.process.basic.devicemanager;

import androidx.lifecycle.MutableLiveData;

import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceType;
import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.framework.devices.control.IDeviceConnectListener;
import com.vivo.framework.devices.control.bind.ConnectMode;
import com.vivo.framework.devices.control.state.ConnState;

import java.util.List;

/**
 * The bound devices of the app and their connections: lookup, the current device, connecting,
 * unbinding and connection state callbacks.
 */
public interface IDeviceManager {
    void init();

    boolean isInit();

    /**
     * Observers can follow initialisation through this LiveData, in addition to polling isInit.
     */
    MutableLiveData<Boolean> getIsInitMutableLiveData();

    void initDeviceList();

    List<IDevice> getDeviceList();

    void setDeviceList(List<IDevice> list);

    List<IDevice> getDevicesByType(DeviceType deviceType);

    IDevice getDeviceByDeviceId(String deviceId);

    IDevice getDeviceByMac(String mac);

    IDevice getBindDeviceByMac(String mac);

    IDevice getNowDevice();

    void setNowDevice(IDevice device);

    boolean connectAsync(ConnectMode connectMode);

    boolean connectAsync(ConnDevice connDevice, ConnectMode connectMode, int retryTimes);

    void continueBind(String mac, int step);

    void stopBind(String mac);

    boolean disconnect();

    boolean disconnectByLoginOut();

    boolean disconnectByOTA();

    void reconnLastDevice();

    /**
     * The four booleans are passed by position, so callers must keep their order: remote, sync,
     * force.
     */
    void unbindDevice(String deviceId, boolean isRemote, boolean isSync, boolean isForce);

    void onDeleteDeviceData(IDevice device);

    void refreshDeviceListExtra();

    void refreshDeviceState();

    /**
     * This is the sending side of the callbacks that the two methods below add and remove.
     */
    void dispatchConnectionStateChange(IDevice device, ConnState connState, ConnectInfo connectInfo);

    void registerConnectionStateChangeCallback(IDeviceConnectListener listener);

    void unregisterConnectionStateChangeCallback(IDeviceConnectListener listener);
}
