/*
 * Connects to a watch through the DdsHelper singleton and reports the results to the callbacks
 * that callers register. One shared instance registers a callback for service, status, failure,
 * data and restart events. It handles only channels whose connect type has the 0x2000000 bit set.
 * connect() registers that callback and blocks in connectServiceSync() until the service binds. It
 * then either advertises and returns for BIND, or checks the device list and, if the device is not
 * yet connected, checks again after 20 seconds. The current ConnDevice, the last business
 * ConnState and the callbacks are shared state. Both handlers post to one background thread, so
 * their delayed tasks run one after another.
 */
package com.vivo.framework.devices.iwatch.dds;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.bind.ConnectMode;
import com.vivo.framework.devices.control.conn.ConnStartType;
import com.vivo.framework.devices.control.state.ConnState;
import com.vivo.framework.devices.iwatch.IAppleWatchConnInterface;
import com.vivo.framework.devices.iwatch.IDataCallback;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.health.devices.watch.util.SecureUtils;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.impl.BaseDdsHelperCallback;
import com.vivo.health.lib.ble.impl.DdsHelper;
import com.vivo.health.lib.ble.impl.DdsHelperCallback;
import com.vivo.health.lib.ble.util.Util;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.proxy.bean.DdsDeviceInfo;
import com.vivo.proxy.util.DdsDeviceIdUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class AppleWatchDdsHelper implements IAppleWatchConnInterface {

    private static final String TAG = "AppleWatchDdsHelper";

    /**
     * Since this flag is always true, shouldDelayDispatchState() depends only on whether Bluetooth
     * is enabled.
     */
    private static final boolean SHOULD_DELAY_DISPATCH_STATE = true;
    /**
     * Device whose extra field or mac is matched against device-list IDs in
     * isNowDeviceByShortId(). connect() and updateWatchDd() replace it, and disconnect() and
     * unbindChannel() clear it.
     */
    private ConnDevice connDevice;
    /**
     * Taken from the cowork_ble_mac bundle entry on every status change and returned by
     * getBtMac().
     */
    private String bleMac;
    private IConnectionStateChangeCallback iConnectionStateChangeCallback;
    private IDataCallback dataCallback;
    private DdsHelperCallback ddsHelperCallback;
    /**
     * Last state stored by setBusinessConnState(). onConnectionState() reads its getState() to
     * decide whether a disconnect is reported at once or after a delayed re-check.
     */
    private ConnState connState = ConnState.ConnStateAndReason(3, 0);

    /**
     * Registered with DdsHelper in init(), which every connect() call runs again.
     */
    private DdsHelperCallback mAllIDeviceChangeCallback = new BaseDdsHelperCallback() {

        @Override
        public void onServiceDisconnected() {
            LogUtils.e(TAG, "onServiceDisconnected");
            onServiceDisConnectedBusiness();
        }

        @Override
        public void onServiceConnected() {
            LogUtils.d(TAG, "onServiceDisconnected");
            // Releases a thread blocked in connectServiceSync(). The latch is null when no thread
            // is waiting.
            if (mCountDownLatch != null) {
                try {
                    mCountDownLatch.countDown();
                } catch (Exception e) {
                    LogUtils.e(TAG, "onServiceConnected countDown Exception", e);
                }
            }
        }


        @Override
        public void onReceive(String deviceId, Bundle bundle) {
            try {
                // The BLE ID computed here is passed on, but dispatchData() does not use it, so
                // data from any device goes to the single data callback.
                String macAddress = DdsDeviceIdUtils.getInstance().getBleDeviceId(deviceId);
                LogUtils.d(TAG, "IDdsInsDataListener onReceive bundle:" + deviceId);
                byte[] data = SafeBundleUtils.getByteArray(bundle, "data");
                LogUtils.d(TAG, "IDdsInsDataListener onReceive[" + data.length + "],"
                        + Util.toHexStringMaxShow(data, 4, 50));

                dispatchData(macAddress, data);
            } catch (Exception e) {
                LogUtils.e(TAG, "onReceive Exception", e);
            }
        }


        @Override
        public void onConnectStatusChange(DdsDeviceInfo
                                                  device, int connectType, int connectStatus, Bundle bundle) {
            if (device == null) {
                LogUtils.w(TAG, "onConnectStatusChange device = null");
                return;
            }
            // Only connect types with the 0x2000000 bit set are handled; all other events are
            // logged and ignored.
            if (!isAppleChannel(device.getConnectType())) {
                LogUtils.w(TAG, "onConnectStatusChange: " + device + ",isAppleChannel false");
                return;
            }
            String deviceId = device.getDeviceId();
            String macAddress = DdsDeviceIdUtils.getInstance().getBleDeviceId
                    (deviceId);
            LogUtils.d(TAG, "onConnectChange: " + DdsDeviceIdUtils.getInstance().getBleDeviceId
                    (deviceId) + ", connectType: " + connectType + ", connectStatus: "
                    + connectStatus);
            // Overwritten on every handled status change, and set to null when the bundle has no
            // such key.
            bleMac = bundle.getString("cowork_ble_mac");
            String btMac = bundle.getString("cowork_bt_mac");
            LogUtils.d(TAG, "onConnectStatusChange bleMac:" + bleMac);
            LogUtils.d(TAG, "onConnectStatusChange btMac:" + btMac);
            // Here only status 101 counts as connected, while getConnState() also accepts 32. Any
            // other value is passed on as a disconnect, which onConnectionState() may delay.
            if (101 == connectStatus) {
                onConnectionState(macAddress, true);
            } else {
                onConnectionState(macAddress, false);
            }
        }

        @Override
        public void onConnectFailure(DdsDeviceInfo info, int errorCode) {
            if (info == null) {
                LogUtils.w(TAG, "onConnectFailure device = null");
                return;
            }
            if (!isAppleChannel(info.getConnectType())) {
                LogUtils.w(TAG, "onConnectFailure: " + info + ",isAppleChannel false");
                return;
            }
            String macAddress = DdsDeviceIdUtils.getInstance().getBleDeviceId
                    (info.getDeviceId());
            LogUtils.d(TAG, "onConnectFailure: " + macAddress + ",errorCode:" + errorCode);
            // Failures go only to the callback set by setDdsCallback(); connection-state listeners
            // are not told.
            if (ddsHelperCallback != null) {
                ddsHelperCallback.onConnectFailure(info, errorCode);
            } else {
                LogUtils.w(TAG, "onConnectFailure ddsHelperCallback = null: " + macAddress);
            }
        }

        @Override
        public void onVdfsRestart() {
            // Runs on the default thread because connect() can block for up to 8 seconds in
            // connectServiceSync(). It marks the start as automatic rather than user-triggered and
            // reuses the last connDevice.
            ThreadManager.getInstance().postOnDefault(() -> {
                ConnectMode connectMode = new ConnectMode();
                connectMode.setUserTriggered(false);
                connectMode.setStartType(ConnStartType.AUTO_CONNECT);
                connect(connDevice, connectMode);
            });
        }
    };

    /**
     * A new latch is created for each connectServiceSync() call and set to null after the wait. It
     * is volatile so the service callback thread sees the current latch.
     */
    private volatile CountDownLatch mCountDownLatch;

    /**
     * Created in the constructor. timeoutHandler below holds the delayed disconnect check, and
     * connHandler holds the 20-second check after connect().
     */
    protected HandlerThread mTimeoutHandlerThread;
    protected Handler timeoutHandler;

    protected final String NAME_TIMEOUT_HANDLER = "apple_watch_bind_timeout_Handler";
    protected Handler connHandler;

    /**
     * Private, so the only instance is Holder.instance. Building it also starts the handler
     * thread.
     */
    private AppleWatchDdsHelper() {
        initTimeoutHandler();
    }

    public static AppleWatchDdsHelper getInstance() {
        return Holder.getInstance4();
    }

    public static class Holder {
        public static AppleWatchDdsHelper getInstance4() {
            return Holder.instance;
        }

        public static AppleWatchDdsHelper instance = new AppleWatchDdsHelper();
    }

    /**
     * macAddress is not used. If no data callback is set, the bytes are logged and dropped.
     */
    private void dispatchData(String macAddress, byte[] value) {
        if (dataCallback != null) {
            dataCallback.onReceiveData(value);
        } else {
            LogUtils.e(TAG, "dispatchData dd not callback");
        }
    }

    /**
     * Scans DdsHelper's device list and stops at the first entry whose BLE ID matches connDevice
     * and whose connect type has the 0x2000000 bit. The result is true only if that entry's status
     * is 101 or 32. Example: with list [A matching but on another channel, B matching with status
     * 50], A is skipped and B ends the loop, so the result is false.
     */
    private boolean getConnState() {
        List<DdsDeviceInfo> appleDeviceList = DdsHelper.getInstance()
                .getDeviceList();
        LogUtils.d(TAG, "getConnState now dd:" + connDevice);
        LogUtils.d(TAG, "getConnState now deviceList:" + appleDeviceList);
        boolean ret = false;
        if (appleDeviceList != null) {
            for (DdsDeviceInfo ddsDeviceInfo : appleDeviceList) {
                if (ddsDeviceInfo == null) {
                    continue;
                }
                String shortId = DdsDeviceIdUtils.getInstance().getBleDeviceId(ddsDeviceInfo
                        .getDeviceId());
                LogUtils.d(TAG,
                        "getConnState now deviceList shortId:" + SecureUtils.desensitization
                                (shortId) + "," + ddsDeviceInfo.getConnectStatus() + ""
                                + ", ConnectType" + ddsDeviceInfo.getConnectType());
                if (TextUtils.isEmpty(shortId)) {
                    LogUtils.e(TAG, "getConnState now deviceList shortId null");
                    continue;
                }
                // break stops the search at the first matching entry, so a later duplicate entry
                // for the same device is never checked.
                if (isNowDeviceByShortId(shortId) && isAppleChannel(ddsDeviceInfo.getConnectType
                        ())) {
                    if (ddsDeviceInfo.getConnectStatus() == 101 ||
                            ddsDeviceInfo.getConnectStatus() == 32) {
                        //当前连接
                        ret = true;
                    }
                    break;
                }
            }
        }
        LogUtils.d(TAG, "getConnState result:" + ret);
        return ret;
    }

    /**
     * Tests one bit. For 0x2000001 the masked value equals 0x2000000, so the result is true; for
     * 0x1000000 the masked value is zero, so it is false.
     */
    private boolean isAppleChannel(int channelId) {
        return (channelId & 0x2000000) == 0x2000000;
    }

    /**
     * 根据shortId判断是不是当前设备
     */
    private boolean isNowDeviceByShortId(String shortId) {
        // extra is checked first; if it is empty or differs, a non-empty mac decides. An
        // exception, such as a null connDevice before any connect(), is caught and gives false.
        try {
            String blid = connDevice.extra;
            if (!TextUtils.isEmpty(blid) && shortId.equals(blid)) {
                return true;
            } else if (!TextUtils.isEmpty(connDevice.mac)) {
                return shortId.equals(connDevice.mac);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "isNowDeviceByShortId exception", e);
        }
        return false;
    }

    private boolean isServiceConnected() {
        return DdsHelper.getInstance().isServiceConnected2();
    }

    /**
     * On the IO thread, this resets the stored state and reports a disconnect with a null device
     * at once, without the delayed re-check that onConnectionState() can apply.
     */
    private void onServiceDisConnectedBusiness() {
        LogUtils.i(TAG, "onServiceDisConnectedBusiness");
        ThreadManager.getInstance().postOnIo(new Runnable() {
            @Override
            public void run() {
                setBusinessConnState(ConnState.ConnStateAndReason(3, 0));
                if (iConnectionStateChangeCallback == null) {
                    LogUtils.w(TAG, "onServiceDisConnectedBusiness iConnectionStateChangeCallbackMap==null");
                    return;
                }
                iConnectionStateChangeCallback.onConnectionStateChange(null, IConnectionStateChangeCallback.STATE.STATE_DISCONNECTED);
            }
        });
    }

    private void setConnDevice(ConnDevice dd) {
        LogUtils.i(TAG, "setConnDevice:" + dd);
        this.connDevice = dd;
    }

    private boolean shouldDelayDispatchState() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled() && SHOULD_DELAY_DISPATCH_STATE;
    }

    /**
     * Keeps at most the first lastIndexOf characters. For example, spliteString("abcdef", 4) gives
     * "abcd", and a name of 4 characters or fewer comes back whole.
     */
    public static String spliteString(String deviceName, int lastIndexOf) {
        return deviceName.length() >= lastIndexOf ? deviceName.substring(0, lastIndexOf) : deviceName;
    }

    /**
     * Catches any failure, including a null device, so a failed advertise does not stop connect()
     * from going on to the state check.
     */
    private void tryAdvertise(ConnDevice watchDDs, String watchName) {
        try {
            startPagingAdvertise(watchDDs.extra, watchDDs.mac, watchName);
        } catch (Exception e) {
            LogUtils.e(TAG, "tryAdvertise Exception:", e);
        }
    }

    @Override
    public void connect(ConnDevice dd, ConnectMode connectMode) {
        LogUtils.w(TAG, "connect：" + dd + ",connectMode:" + connectMode);
        try {
            // The callback is registered before binding so that onServiceConnected() can release
            // the latch that connectServiceSync() waits on.
            init();
            connDevice = dd;
            boolean connSyncResult = connectServiceSync();
            if (!connSyncResult) {
                LogUtils.e(TAG, "connect connSyncResult false");
                return;
            }
            // Drops any pending 20-second check from an earlier connect(), so only the newest
            // check reports.
            connHandler.removeCallbacksAndMessages(null);
            // BIND only advertises and returns, and its result arrives later through
            // onConnectStatusChange(). USER_CONNECT also advertises, then goes on to the state
            // check.
            if (connectMode.getStartType() == ConnStartType.BIND) {
                startPagingAdvertise(dd.extra, dd.mac);
                return;
            } else if (connectMode.getStartType() == ConnStartType.USER_CONNECT) {
                LogUtils.w(TAG, "connect USER_CONNECT tryAdvertise");
                tryAdvertise(dd, null);
            }
            boolean connState = getConnState();
            if (connState) {
                LogUtils.w(TAG, "connect now connected return");
                onConnectionState(dd.mac, true);
                return;
            }
            // If the device is not yet connected, the state is read once more after 20 seconds on
            // the handler thread and reported either way. A status event that arrives earlier is
            // reported on its own.
            connHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onConnectionState(dd != null ? dd.mac : null, getConnState());
                }
            }, 20000);
        } catch (Exception e) {
            LogUtils.e(TAG, "connect error ", e);
        }
    }

    /**
     * Binds the DDS service and waits up to 8 seconds for it to connect.
     */
    public synchronized boolean connectServiceSync() {
        LogUtils.d(TAG, "connectServiceSync");
        if (isServiceConnected()) {
            return true;
        }
        // The latch is set before connectService2() so that a connect callback fired during that
        // call already finds it. synchronized keeps concurrent callers from replacing each other's
        // latch.
        mCountDownLatch = new CountDownLatch(1);
        DdsHelper.getInstance().connectService2();
        try {
            // The await result is ignored. Whether the wait timed out or was released, the outcome
            // is read from isServiceConnected() below.
            mCountDownLatch.await(8, TimeUnit.SECONDS);
            // Counting down again releases nothing new. Setting the field to null stops later
            // service callbacks from touching this latch.
            mCountDownLatch.countDown();
            mCountDownLatch = null;
        } catch (Exception e) {
            LogUtils.e(TAG, "connectBaseChannel countDownLatch " + e);
        }
        LogUtils.d(TAG, "connectService result:" + isServiceConnected());
        return isServiceConnected();
    }

    /**
     * 断开
     */
    @SuppressLint("SecDev_Quality_03_1")
    public boolean disconnect(String dd) {
        boolean ret = false;
        LogUtils.i(TAG, "disconnect " + dd);
        // The device and stored state are cleared before the DdsHelper call, so they stay cleared
        // whatever disconnectDevice() returns. 0x2000000 is the same bit that isAppleChannel()
        // tests.
        setConnDevice(null);
        setBusinessConnState(ConnState.ConnStateAndReason(3, 0));
        ret = DdsHelper.getInstance().disconnectDevice(dd, 0x2000000);
        return ret;
    }

    public Context getApplicationContext() {
        return CommonInit.application.getApplicationContext();
    }

    @Override
    public String getBtMac() {
        return bleMac;
    }

    /**
     * 获取mtu
     */
    @Override
    public int getMtu() {
        // A fixed value; it is not read from the link.
        return 200;
    }

    public Looper getTimeoutLooper() {
        // The thread is started in the constructor, so this looper exists for the life of the
        // shared instance.
        return mTimeoutHandlerThread.getLooper();
    }

    public void init() {
        LogUtils.d(TAG, "init");
        DdsHelper.getInstance().registerCallback(mAllIDeviceChangeCallback);
    }

    public void initTimeoutHandler() {
        mTimeoutHandlerThread = new HandlerThread(NAME_TIMEOUT_HANDLER);
        mTimeoutHandlerThread.start();
        connHandler = new Handler(mTimeoutHandlerThread.getLooper(), null);
        timeoutHandler = new Handler(mTimeoutHandlerThread.getLooper(), null);
    }

    @SuppressLint("SecDev_Quality_03_1")
    public void onConnectionState(final String watchMac, final boolean connected) {
        // Every report below passes a null device; watchMac appears only in a log.
        LogUtils.d(TAG, "onConnectionState " + connected);
        if (iConnectionStateChangeCallback == null) {
            LogUtils.e(TAG, "onConnectionState dd not callback:" + watchMac);
            return;
        }
        // A disconnect is delayed only when the stored state is 0 and Bluetooth is on. Five
        // seconds later the device list is checked, and nothing is reported if the device shows as
        // connected. Each new delayed check cancels the previous one. Example: with state 0, a
        // disconnect at t=0 and a connect event at t=2 reports connected at once, and the check at
        // t=5 finds the link and stays silent.
        if (connState.getState() == 0 && !connected && shouldDelayDispatchState()) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean state = getConnState();
                    LogUtils.d(TAG, "onConnectionState postDelayed:" + connected);
                    if (state) {
                        LogUtils.d(TAG, "onConnectionState postDelayed connected");
                        return;
                    }
                    if (iConnectionStateChangeCallback != null) {
                        iConnectionStateChangeCallback.onConnectionStateChange(null, IConnectionStateChangeCallback.STATE.STATE_DISCONNECTED);
                        return;
                    } else {
                        LogUtils.e(TAG, "onConnectionState iConnectionStateChangeCallback = null");
                    }
                }
            }, 5000);
        } else {
            if (connected) {
                if (iConnectionStateChangeCallback != null) {
                    iConnectionStateChangeCallback.onConnectionStateChange(null, IConnectionStateChangeCallback.STATE.STATE_CONNECTED);
                    return;
                } else {
                    LogUtils.e(TAG, "onConnectionState iConnectionStateChangeCallback = null");
                }
            } else {
                if (iConnectionStateChangeCallback != null) {
                    iConnectionStateChangeCallback.onConnectionStateChange(null, IConnectionStateChangeCallback.STATE.STATE_DISCONNECTED);
                    return;
                } else {
                    LogUtils.e(TAG, "onConnectionState iConnectionStateChangeCallback = null");
                }
            }
        }
    }

    /**
     * 发送命令
     *
     * @param value 命令内容
     */
    @SuppressLint("SecDev_Quality_03_1")
    @Override
    public int sendData(String dd, byte[] value) {
        // value must not be null, because its length is logged before sending. The int result from
        // DdsHelper is returned unchanged.
        LogUtils.d(TAG, "=>>>sendData[" + value.length + "]," + Util.toHexStringMaxShow(value,
                4, 50));
        return DdsHelper.getInstance().sendAppleWatchData(dd, value);
    }

    /**
     * 设置连接状态
     */
    @Override
    public void setBusinessConnState(ConnState ConnState) {
        // Only stores the state; no listener is notified.
        LogUtils.i(TAG, "setBusinessConnState " + ConnState);
        this.connState = ConnState;
    }

    @SuppressLint("SecDev_Quality_03_1")
    @Override
    public void setCallback(String dd, IConnectionStateChangeCallback callback) {
        LogUtils.i(TAG, "setCallback：" + dd + ",callback:" + callback);
        // Only one listener is kept, and a later call replaces it whatever dd is. The data and DDS
        // callback setters below work the same way.
        this.iConnectionStateChangeCallback = callback;
    }

    @SuppressLint("SecDev_Quality_03_1")
    @Override
    public void setDataCallback(String dd, IDataCallback callback) {
        LogUtils.i(TAG, "setDataCallback：" + dd + ",callback:" + callback);
        this.dataCallback = callback;
    }

    @Override
    public void setDdsCallback(String dd, DdsHelperCallback callback) {
        LogUtils.i(TAG, "setDdsCallback：" + dd + ",callback:" + callback);
        this.ddsHelperCallback = callback;
    }

    @Override
    public void startDefaultAdvertise(String value) {
        LogUtils.w(TAG, "startDefaultAdvertise：" + connDevice);
        try {
            boolean connSyncResult = connectServiceSync();
            if (!connSyncResult) {
                LogUtils.e(TAG, "connect connSyncResult false");
                return;
            }
            tryAdvertise(connDevice, value);
        } catch (Exception e) {
            LogUtils.e(TAG, "connect error ", e);
        }
    }

    /**
     * Same as the three-argument form, with null as the data.
     */
    public void startPagingAdvertise(String originId, String watchId) {
        LogUtils.d(TAG, "startPagingAdvertise originId:" + originId + ",watchId:" + watchId);
        DdsHelper.getInstance().startPagingAdvertise(originId, watchId, null);

    }

    public void startPagingAdvertise(String originId, String watchId, String data) {
        LogUtils.d(TAG, "startPagingAdvertise originId:" + originId + ",watchId:" + watchId + ","
                + "dataType:" + data);
        DdsHelper.getInstance().startPagingAdvertise(originId, watchId, data);

    }

    @SuppressLint("SecDev_Quality_03_1")
    @Override
    public void stopAdvertice(String dds) {
        LogUtils.w(TAG, "stopAdvertice:" + dds);
        // The result code is only logged.
        int result = DdsHelper.getInstance().stopPagingAdvertise(dds);
        LogUtils.w(TAG, "stopAdvertice result:" + result);
    }

    @Override
    public void unbindChannel(String channel) {
        LogUtils.w(TAG, "unbindChannel:" + channel);
        // Clears the same state as disconnect() before asking DdsHelper to unbind.
        setConnDevice(null);
        setBusinessConnState(ConnState.ConnStateAndReason(3, 0));
        DdsHelper.getInstance().unbindDevice(channel);
    }

    @Override
    public void updateWatchDd(String mac,String extra) {
        LogUtils.d(TAG, "updateWatchDd: " + mac + ",extra:" + extra + ",old watchDD is:"
                + connDevice);
        // Creates a device when none is set, so getConnState() can match these IDs even before any
        // connect().
        if (connDevice == null) {
            LogUtils.e(TAG, "updateWatchDd connDevice = null");
            connDevice = new ConnDevice();
        }
        connDevice.setMac(mac);
        connDevice.extra = extra;
    }

}
