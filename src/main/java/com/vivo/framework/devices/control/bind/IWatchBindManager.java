/*
 * Declares what one watch connection offers its callers: connecting with a ConnectMode,
 * disconnecting, unbinding, its state and connect info, the stored device record, the BLE client,
 * and file transfers addressed by a string tag.
 */
package com.vivo.framework.devices.control.bind;

import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.IDeviceConnectListener;
import com.vivo.framework.devices.control.state.ConnState;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.lib.ble.api.IBleClient;

/**
 * Connection of one watch: binding and unbinding, the link state, and the file transfers over
 * it.
 */
public interface IWatchBindManager {
    void updateConnectMode(ConnectMode connectMode);

    /**
     * When the mode's start type is not set, ConnectMode gives AUTO_CONNECT.
     */
    boolean connect(ConnectMode connectMode);

    void disconnect();

    void disconnectByOTA();

    void stopBind(String mac);

    void unbind(boolean isRemote, boolean isSync, boolean isForce);

    void release();

    void reset();

    void setConnState(ConnState connState);

    ConnectInfo getConnectInfo();

    void setConnectInfo(ConnectInfo connectInfo);

    /**
     * The listener gets onConnectStateChange with the device, its new ConnState and the connect
     * info.
     */
    void registerDeviceConnectListener(IDeviceConnectListener deviceConnectListener);

    IBleClient getBleClient();

    DeviceInfoBean getDeviceInfoBean();

    void setDeviceInfoBean(DeviceInfoBean deviceInfoBean);

    void updateConnDevice(ConnDevice connDevice);

    int sendRecvFile(FileParam fileParam, IFileTransfer.OnFileTransferListener listener);

    int startTransfer(FileParam param, IFileTransfer.OnFileTransferListener listener);

    /**
     * The tag names a transfer started by sendRecvFile or startTransfer. Pausing, cancelling and
     * priority changes all find the transfer by that tag.
     */
    void pauseTransfer(String fileTag);

    void cancelTransfer(String fileTag);

    void updatePriority(String tag, int priority);

    boolean isExistMaxPriority();

    void setDataLength(int length);
}
