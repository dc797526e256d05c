/*
 * Provides a fallback IDeviceManager whose methods do nothing but log an error. The constructor
 * logs too, so any use of the class shows in the log. Queries return neutral values: false for
 * actions, null for single devices and for the init LiveData, and an immutable empty list for
 * device lists. onDeleteDeviceData is the only method that stays silent. A shared instance is
 * reached through getInstance via a holder class, and the constructor is public as well.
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
import com.vivo.health.utils.log.LogUtils;

import java.util.Collections;
import java.util.List;

public class DefaultDeviceManager implements IDeviceManager {
    @Override
    public boolean connectAsync(ConnectMode connectMode) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        // false reports that no connection attempt was started, so callers that check the result
        // treat the request as failed.
        return false;
    }

    @Override
    public boolean connectAsync(ConnDevice connDevice, ConnectMode connectMode, int retryTimes) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        return false;
    }

    @Override
    public void continueBind(String mac, int step) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public boolean disconnect() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        return false;
    }

    @Override
    public boolean disconnectByLoginOut() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        return false;
    }

    @Override
    public boolean disconnectByOTA() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        return false;
    }

    @Override
    public void dispatchConnectionStateChange(IDevice iDevice, ConnState connState, ConnectInfo connectInfo) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public IDevice getBindDeviceByMac(String mac) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        // Returns null rather than a placeholder device, so callers must null-check every lookup
        // result from this class.
        return null;
    }

    @Override
    public IDevice getDeviceByDeviceId(String deviceId) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        return null;
    }

    @Override
    public IDevice getDeviceByMac(String mac) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        return null;
    }

    @Override
    public List<IDevice> getDeviceList() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        // Collections.emptyList is immutable, so a caller that adds to the returned list gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public List<IDevice> getDevicesByType(DeviceType deviceType) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        return Collections.emptyList();
    }

    @Override
    public MutableLiveData<Boolean> getIsInitMutableLiveData() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        // Returns null rather than a LiveData, so observing the result without a null check throws
        // NullPointerException.
        return null;
    }

    @Override
    public IDevice getNowDevice() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        return null;
    }

    @Override
    public void init() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void initDeviceList() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public boolean isInit() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
        // Reports not initialized, which matches init doing nothing here.
        return false;
    }

    /**
     * This is the only override with no log line: a request to delete device data is ignored
     * silently.
     */
    @Override
    public void onDeleteDeviceData(IDevice iDevice) {

    }

    @Override
    public void reconnLastDevice() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void refreshDeviceListExtra() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void refreshDeviceState() {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void registerConnectionStateChangeCallback(IDeviceConnectListener iDeviceConnectListener) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void setDeviceList(List<IDevice> list) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void setNowDevice(IDevice iDevice) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void stopBind(String mac) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void unbindDevice(String deviceId, boolean isRemote, boolean isSync, boolean isForce) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    @Override
    public void unregisterConnectionStateChangeCallback(IDeviceConnectListener iDeviceConnectListener) {
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    static class SingleHolder {
        /**
         * Built eagerly when SingleHolder is first loaded, which happens on the first getInstance
         * call.
         */
        private static final DefaultDeviceManager instance = new DefaultDeviceManager();

        public static DefaultDeviceManager getInstance() {
            return instance;
        }
    }

    public DefaultDeviceManager() {
        // Logs even here, so creating the shared instance through getInstance also writes one
        // error line.
        LogUtils.e("DefaultDeviceManager","Wrong call!!!");
    }

    public static DefaultDeviceManager getInstance() {
        return SingleHolder.getInstance();
    }
}
