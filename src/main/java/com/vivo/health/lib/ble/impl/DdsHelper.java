/*
 * Wraps the DdsClient SDK as a shared singleton that sets up the device, instant-data and database
 * managers, sends data and paging-advertise requests, and fans SDK events out to registered
 * DdsHelperCallback objects. init4 must succeed before any device or data call, because only it
 * fills the manager fields and registers the SDK listeners; connectService2 runs it on demand and
 * then asks DdsClient to connect. Connection, failure, data, authorization, service and restart
 * events each pass through a matching dispatch method that calls the registered callbacks in list
 * order.
 */
package com.vivo.health.lib.ble.impl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.framework.utils.VivoHealthFavor;
import com.vivo.health.devices.watch.CommonInstant;
import com.vivo.health.devices.watch.LogUtil;
import com.vivo.health.devices.watch.util.SecureUtils;
import com.vivo.health.lib.ble.util.Util;
import com.vivo.health.utils.RomAdapterRegiest;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.proxy.bean.DdsDeviceInfo;
import com.vivo.proxy.data.DdsDataManager;
import com.vivo.proxy.data.IDdsInsDataListener;
import com.vivo.proxy.database.DdsDatabaseManager;
import com.vivo.proxy.device.DdsDeviceManager;
import com.vivo.proxy.device.IDdsDeviceAppListener;
import com.vivo.proxy.device.IDdsDeviceStatusListener;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.proxy.sdk.DdsInitParams;
import com.vivo.proxy.sdk.IDdsServiceListener;
import com.vivo.proxy.util.DdsDeviceIdUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dds帮助类
 */
public class DdsHelper {

    private static final String TAG = "DdsHelper";

    /**
     * Set true only at the end of a successful init4; because it is volatile, a thread that reads
     * true also sees the manager fields assigned before it.
     */
    public volatile boolean initialized = false;

    /**
     * Counter behind nextSequence, guarded by sequenceLock; it stays in 1..10000, and because it
     * starts at 1 the first value handed out is 2.
     */
    public int sequenceNumber = 1;

    public static final Object sequenceLock = new Object();

    /**
     * Null until init4 succeeds; sendInstantData calls it without a check.
     */
    public DdsDataManager dataManager;

    /**
     * Null until init4 succeeds; sendAppleWatchData inserts through it inside a try block.
     */
    public DdsDatabaseManager databaseManager;

    /**
     * Null until init4 succeeds; getDeviceList is the only method that checks for that, and the
     * other device calls expect it to be set.
     */
    public volatile DdsDeviceManager deviceManager;

    /**
     * 回调列表
     */
    public final CopyOnWriteArrayList<DdsHelperCallback> callbacks = new CopyOnWriteArrayList<DdsHelperCallback>();


    /**
     * Read only by sendAppleWatchData for the pkgName column; while it is null, the fixed package
     * name is used.
     */
    public PackageInfo packageInfo = null;

    /**
     * 云中转重启广播接收器
     */
    public final BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "onReceive intent.action:" + intent);
            // The intent's action is not checked, because the receiver is registered with a filter
            // for one action only.
            dispatchVdfsRestart();
        }
    };

    /**
     * 设备子app的授权的监听器
     */
    public final IDdsDeviceAppListener deviceAppListener = new IDdsDeviceAppListener() {
        @Override
        public void onAppAuthorStatus(int status) {
            LogUtil.d(TAG, "onAppAuthorStatus:" + status);
            // Authorization changes are forwarded to the callbacks; dialog-state changes below are
            // only logged.
            dispatchAppAuthorStatus(status);
        }

        @Override
        public void onAuthorDialogStatus(int appAuthorDialogState) {
            LogUtil.d(TAG, "onAuthorDialogStatus:" + appAuthorDialogState);
        }
    };


    /**
     * 发现和连接
     */
    public IDdsDeviceStatusListener deviceStatusListener = new SimpleDeviceStatusListener() {

        /**
         * 回调连接失败
         * @param connectedDeviceInfo 设备信息
         * @param errorCode 错误码
         */
        @Override
        public void onConnectFailure(DdsDeviceInfo connectedDeviceInfo, int errorCode) {
            // The superclass body is empty, so this call has no effect.
            super.onConnectFailure(connectedDeviceInfo, errorCode);
            // Maps the SDK device id to its BLE id and masks it before logging.
            LogUtils.d(TAG, "onConnectFailure: " + SecureUtils.desensitization(DdsDeviceIdUtils.getInstance().getBleDeviceId(connectedDeviceInfo.getDeviceId())) + ",errorCode:" + errorCode);
            dispatchConnectFailure(connectedDeviceInfo, errorCode);
        }

        /**
         * 回调连接状态
         * @param connectedDeviceInfo 设备
         * @param connectChangeType 连接类型
         * @param connectStatus 连接状态
         * @param extraInfo 状态信息
         */
        @Override
        public void onConnectStatusChange(DdsDeviceInfo connectedDeviceInfo, int connectChangeType, int connectStatus, Bundle extraInfo) {
            LogUtils.d(TAG, "onConnectChange: " + DdsDeviceIdUtils.getInstance().getBleDeviceId(connectedDeviceInfo.getDeviceId()) + ", connectType: " + connectChangeType + ", connectStatus: " + connectStatus);
            dispatchConnectStatusChange(connectedDeviceInfo, connectChangeType, connectStatus, extraInfo);
        }

        // Switch changes are ignored.
        @Override
        public void onLocalSwitchChange(int switchType, int switchStatus) {
        }

        @Override
        public void onSwitchChange(DdsDeviceInfo deviceInfo, int switchType, int switchStatus) {
        }

        @Override
        public void onDiscoveryChange(DdsDeviceInfo deviceInfo, int discoveryType, int discoveryStatus) {
            // Discovery changes are only logged and never reach the callbacks.
            LogUtils.i(TAG, "onDiscoveryChange device:" + deviceInfo);
            LogUtils.i(TAG, "onDiscoveryChange discoveryType:" + discoveryType + ",discoveryStatus:" + discoveryStatus);
        }
    };


    /**
     * 数据传输
     */
    public IDdsInsDataListener insDataListener = new IDdsInsDataListener() {
        @Override
        public void onReceive(String s, Bundle bundle) {
            // The catch keeps a callback's exception from propagating into the SDK, but callbacks
            // after the failing one are skipped for that message.
            try {
                dispatchReceive(s, bundle);
            } catch (Exception e) {
                LogUtils.e(TAG, "onReceive Exception", e);
            }
        }
    };

    /**
     * 获取单例
     *
     * @return instance
     */
    public static DdsHelper getInstance() {
        return Holder.get();
    }

    /**
     * 线程安全和高效性，实现单例
     */
    public static class Holder {
        /**
         * Created when Holder is first initialized, which happens on the first getInstance call,
         * so the constructor and its receiver registration run lazily under the JVM's
         * class-initialization lock.
         */
        public static DdsHelper instance = new DdsHelper();

        public static DdsHelper get() {
            return instance;
        }
    }

    public DdsHelper() {
        // A registration failure is logged and swallowed, so the singleton is still created; it
        // then receives no restart broadcasts.
        try {
            registerRestartReceiver(CommonInstant.getInstance().getContext());
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception:" + e.getMessage());
        }
    }

    /**
     * 注册 vdfs重启 的广播
     *
     * @param context
     */
    @SuppressLint("RegisterPairDetector")
    public final void registerRestartReceiver(Context context) {
        if (VivoHealthFavor.isFlavorEnabled()) {
            // Registers restartReceiver for the cloud-register action; every matching broadcast
            // leads to dispatchVdfsRestart.
            RomAdapterRegiest.a.a(context,
                    restartReceiver,
                    new IntentFilter("com.vivo.vdfs.action.VDFS_CLOUD_REGISTER")
            );
        } else {
            RomAdapterRegiest.a.a(context,
                    restartReceiver,
                    new IntentFilter("com.vivo.vdfs.action.VDFS_CLOUD_REGISTER")
            );
        }

    }

    /**
     * 发送数据
     *
     * @param deviceId
     * @param type
     * @param data
     * @return 0
     */
    public int sendInstantData(String deviceId, int type, Bundle data) {
        LogUtils.d(TAG, "send deviceId:" + SecureUtils.desensitization(deviceId));
        // Requires a successful init4. The data goes out under business code 13, the same code
        // init4 and the device calls use.
        dataManager.sendData(13, deviceId, type, data);
        // Returns 0 whatever sendData does.
        return 0;
    }

    /**
     * sendAppleWatchData
     */
    public int sendAppleWatchData(String deviceId, byte[] data) {
        try {
            // Each send takes a fresh id from nextSequence, so the cowork_data_id column runs 2,
            // 3, … 10000, then 1 again.
            String sequence = String.valueOf(nextSequence());
            // Logs the payload length and a shortened hex preview; a null data array throws here
            // and the catch below handles it.
            LogUtils.d(TAG, "sendAppleWatchId:" + deviceId + ",id: " + sequence + ",rawData: [" + data.length + "]," + Util.toHexStringMaxShow(data, 4, 50));

            ContentValues values = new ContentValues();
            values.put("deviceId", deviceId);
            values.put("business", 13);
            values.put("cowork_data_id", sequence);
            // Falls back to the fixed package name while packageInfo is null.
            if (null != packageInfo) {
                values.put("pkgName", packageInfo.packageName);
            } else {
                values.put("pkgName", "com.vivo.health");
            }
            values.put("data", data);
            // date_modified holds the current time in epoch milliseconds; date_expired and
            // priority are fixed values.
            values.put("date_modified", (new Date()).getTime());
            values.put("date_expired", 60);
            values.put("priority", 1);
            databaseManager.insert(4, values);
        } catch (Exception e) {
            LogUtils.e(TAG, "send deviceId Exception", e);
        }
        // Returns 0 even when the insert throws, so the result does not show whether the row was
        // stored.
        return 0;
    }

    /**
     * 开始广播
     */
    public int startPagingAdvertise(String originId, String watchId, String dataType) {
        LogUtils.d(TAG, "startPagingAdvertise originId:" + originId + ",watchId:" + watchId);
        Bundle bundle = new Bundle();
        // A null or empty dataType leaves the key out of the bundle.
        if (!TextUtils.isEmpty(dataType)) {
            bundle.putString("dataType", dataType);
        }
        bundle.putInt("cowork_sdk_device_type",
                2048);
        // The watch id is both the connbase id in the bundle and the target passed to
        // startPagingAdvertise, while originId goes in as the physical device id.
        bundle.putString("cowork_sdk_connbase_dev_id", watchId);
        bundle.putString("cowork_sdk_physical_dev_id",
                originId);
        bundle.putInt("paging_flag",
                2);
        // Returns the SDK result code unchanged; deviceManager must already be set by init4.
        int result = deviceManager.startPagingAdvertise(watchId, bundle);
        LogUtils.d(TAG, "startPagingAdvertise result:" + result);
        return result;
    }

    /**
     * 停止广播
     */
    public int stopPagingAdvertise(String deviceId) {
        LogUtils.w(TAG, "stopAdvertice:" + deviceId);
        Bundle bundle = new Bundle();
        // Sends the same paging flag value that startPagingAdvertise used.
        bundle.putInt("paging_flag", 2);
        int result = deviceManager.stopPagingAdvertise(deviceId, bundle);
        LogUtils.w(TAG, "stopAdvertice result:" + result);
        return result;
    }

    public void unbindDevice(String deviceId) {
        LogUtils.w(TAG, "unbindDevice:" + deviceId);
        // An empty Bundle is passed as the reason, and the result is only logged, not returned.
        Bundle reason = new Bundle();
        int result = deviceManager.unbindDevice(deviceId, reason);
        LogUtils.w(TAG, "unbindDevice result:" + result);
    }

    public boolean connectDevice(String deviceId, int connectType) {
        LogUtils.w(TAG, "connectDevice:" + deviceId + ", connectType:" + connectType);
        int connectResult = deviceManager.connectDevice(13, deviceId, connectType, null);
        // Only a result of 0 counts as success; any other code is logged and reported as false.
        if (connectResult == 0) {
            return true;
        }
        LogUtils.d(TAG, "connectDevice fail connectResult " + connectResult);
        return false;
    }


    /**
     * 连接云记录服务
     */
    public void connectService2() {
        LogUtils.d(TAG, "connectService mInit:" + initialized);
        // init4 runs only when the helper is not yet initialized; connectService is called
        // afterwards in either case, and a failed init4 shows up only in the log.
        if (!initialized) {
            init4();
        }
        DdsClient.getInstance().connectService();
    }


    /**
     * 断开连接
     *
     * @param deviceId    设备ID
     * @param connectType 连接类型
     * @return 是否成功
     */
    public boolean disconnectDevice(String deviceId, int connectType) {
        LogUtils.w(TAG, "unbindDevice:" + deviceId + ",connectType:" + connectType);
        // Same mapping as connectDevice: 0 becomes true and every other code false.
        int disconnectResult = deviceManager.disconnectDevice(13, deviceId, connectType, null);
        if (disconnectResult == 0) {
            return true;
        }
        LogUtils.d(TAG, "disconnect fail disconnectResult " + disconnectResult);
        return false;
    }


    public void disconnectService2() {
        LogUtils.d(TAG, "disconnectService");
        // Only the service is disconnected; the managers, listeners and initialized flag stay as
        // they are, so a later connectService2 skips init4.
        DdsClient.getInstance().disconnectService();
    }

    /**
     * 回调授权状态改变
     *
     * @param status
     */
    public final void dispatchAppAuthorStatus(int status) {
        // Iterates a snapshot of the copy-on-write list, so callbacks registered during a dispatch
        // only see the next event; a callback that throws stops delivery to the ones after it.
        for (DdsHelperCallback cb : callbacks) {
            // A null entry is logged and skipped, and the loop goes on with the next one.
            if (null != cb) {
                LogUtils.d(TAG, "dispatchAppAuthorStatus cb:" + cb);
                cb.onAppAuthorStatus(status);
                LogUtils.d(TAG, "dispatchAppAuthorStatus cb end:" + cb);
            } else {
                LogUtils.w(TAG, "dispatchAppAuthorStatus cb == null return!");
            }
        }
    }

    /**
     * 回调设备连接失败
     *
     * @param connectedDeviceInfo 设备信息
     * @param errorCode           连接错误状态
     */
    public final void dispatchConnectFailure(DdsDeviceInfo connectedDeviceInfo, int errorCode) {
        // Called from deviceStatusListener after the failure has been logged.
        for (DdsHelperCallback cb : callbacks) {
            if (null != cb) {
                LogUtils.d(TAG, "dispatchOnConnectFailure cb:" + cb);
                cb.onConnectFailure(connectedDeviceInfo, errorCode);
                LogUtils.d(TAG, "dispatchOnConnectFailure cb end:" + cb);
            } else {
                LogUtils.w(TAG, "dispatchConnectionStateChange cb == null return!");
            }
        }
    }

    /**
     * 回调连接状态改变
     *
     * @param connectedDeviceInfo
     * @param connectType
     * @param connectStatus
     * @param extraInfo
     */
    public final void dispatchConnectStatusChange(DdsDeviceInfo connectedDeviceInfo, int connectType, int connectStatus, Bundle extraInfo) {
        // Receives every connection status change, with the SDK's arguments passed through
        // unchanged.
        for (DdsHelperCallback cb : callbacks) {
            if (null != cb) {
                LogUtils.d(TAG, "dispatchOnConnectStatusChange mDeviceConnectCallbackList cb:" + cb);
                cb.onConnectStatusChange(connectedDeviceInfo, connectType, connectStatus, extraInfo);
                LogUtils.d(TAG, "dispatchOnConnectStatusChange mDeviceConnectCallbackList cb end:" + cb);
            } else {
                LogUtils.w(TAG, "dispatchConnectionStateChange cb == null return!");
            }
        }
    }

    /**
     * Runs inside insDataListener's try block, so a callback's exception is logged there.
     */
    public final void dispatchReceive(String deviceId, Bundle data) {
        for (DdsHelperCallback cb : callbacks) {
            if (null != cb) {
                LogUtils.d(TAG, "dispatchOnReceive cb:" + cb);
                cb.onReceive(deviceId, data);
                LogUtils.d(TAG, "dispatchOnReceive cb end:" + cb);
            } else {
                LogUtils.w(TAG, "dispatchOnReceive cb == null return!");
            }
        }
    }

    /**
     * Reached through handleServiceConnected from the service listener given to DdsClient.init.
     */
    public final void dispatchServiceConnected() {
        for (DdsHelperCallback cb : callbacks) {
            if (null != cb) {
                LogUtils.d(TAG, "dispatchServiceConnected cb:" + cb);
                cb.onServiceConnected();
                LogUtils.d(TAG, "dispatchServiceConnected cb end:" + cb);
            } else {
                LogUtils.w(TAG, "dispatchServiceConnected cb == null return!");
            }
        }
    }

    /**
     * Called directly from that same service listener when the service disconnects.
     */
    public final void dispatchServiceDisconnected() {
        for (DdsHelperCallback cb : callbacks) {
            if (null != cb) {
                LogUtils.d(TAG, "dispatchServiceDisConnected cb:" + cb);
                cb.onServiceDisconnected();
                LogUtils.d(TAG, "dispatchServiceDisConnected cb end:" + cb);
            } else {
                LogUtils.w(TAG, "dispatchServiceDisConnected cb == null return!");
            }
        }
    }

    /**
     * 回调云中转重启
     */
    public final void dispatchVdfsRestart() {
        // Triggered by restartReceiver for each cloud-register broadcast.
        for (DdsHelperCallback cb : callbacks) {
            if (null != cb) {
                LogUtils.d(TAG, "dispatchVdfsRestart cb:" + cb);
                cb.onVdfsRestart();
                LogUtils.d(TAG, "dispatchVdfsRestart cb end:" + cb);
            } else {
                LogUtils.w(TAG, "dispatchVdfsRestart cb == null return!");
            }
        }
    }


    public int nextSequence() {
        synchronized (sequenceLock) {
            // Increment, then wrap: at 10000 the counter becomes 10001, fails the bound and resets
            // to 1. The lock gives concurrent callers distinct values until the counter wraps.
            sequenceNumber++;
            if (sequenceNumber > 10000) {
                sequenceNumber = 1;
            }
            return sequenceNumber;
        }
    }

    public Context getContext() {
        return CommonInstant.getInstance().getContext();
    }

    public List<DdsDeviceInfo> getDeviceList() {
        // Returns null, not an empty list, until init4 has set deviceManager.
        if (deviceManager == null) {
            return null;
        }
        return deviceManager.getAllDeviceList();
    }

    /**
     * 初始化
     */
    public void init4() {
        LogUtils.d(TAG, "init");
        // After a success, repeat calls return at once; the flag is set only at the very end, so a
        // failed init can be retried.
        if (initialized) {
            LogUtils.w(TAG, "init return");
            return;
        }
        // These class checks only feed the log and do not change the flow.
        LogUtils.w(TAG, "init DdsClient isClassAvailable:" + isClassAvailable("com.vivo.proxy.sdk.DdsClient"));
        LogUtils.w(TAG, "init AppleWatchConnClient isClassAvailable:" + isClassAvailable("com.vivo.framework.devices.iwatch.AppleWatchConnClient"));
        // Fixed setup values; the first, 13, matches the business code passed on every manager
        // call in this class.
        DdsInitParams coWorkInitParams = new DdsInitParams(13, 1, 2064, 33554496);
        coWorkInitParams.setIsAutoDisconnectService(false);
        coWorkInitParams.setIsSameAccount(false);
        // This listener is the route by which service connect and disconnect reach
        // dispatchServiceConnected and dispatchServiceDisconnected.
        int initResult = DdsClient.getInstance().init(getContext(), coWorkInitParams, new IDdsServiceListener() {
            @Override
            public void onServiceConnected() {
                LogUtils.d(TAG, "onServiceConnected: ");
                handleServiceConnected();
            }

            @Override
            public void onServiceDisconnected() {
                LogUtils.d(TAG, "onServiceDisconnected: ");
                dispatchServiceDisconnected();
            }
        });
        LogUtils.d(TAG, "init after:" + initResult);
        // On a non-zero result nothing is fetched or registered, initialized stays false, and all
        // three managers stay null.
        if (initResult != 0) {
            LogUtils.e(TAG, "CoWorkClient init fail " + initResult);
        } else {
            // Managers are looked up by name from DdsClient; the app, status and data listeners
            // are registered afterwards, so events only start arriving once the managers exist.
            this.deviceManager = (DdsDeviceManager) DdsClient.getInstance().getManager("DeviceManager");
            this.dataManager = (DdsDataManager) DdsClient.getInstance().getManager("DistributedInstantData");
            this.databaseManager = (DdsDatabaseManager) DdsClient.getInstance().getManager("DatabaseManager");
            this.deviceManager.registerDeviceAppListener(13, new String[]{"com.vivo.health"}, this.deviceAppListener);
            this.deviceManager.registerDeviceStatusListener(13, this.deviceStatusListener);
            this.dataManager.registerInstantDataListener(13, this.insDataListener);
            LogUtils.d(TAG, "CoWorkClient init success mDeviceManager:" + deviceManager);
            // Set last, so initialized never reads true while a manager is still unassigned.
            initialized = true;
        }
    }

    public boolean isClassAvailable(String clazzName) {
        try {
            // Class.forName also initializes the class when it is found; only
            // ClassNotFoundException maps to false, and other errors propagate.
            Class.forName(clazzName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }


    public boolean isServiceConnected2() {
        // Reads the connection state from DdsClient, not from the initialized flag.
        return DdsClient.getInstance().isServiceConnected();
    }


    /**
     * 服务连接后的处理
     */
    public final void handleServiceConnected() {
        // Only logs and forwards, so the dispatch runs on whatever thread the SDK uses for its
        // callback.
        LogUtils.d("DdsHelper", "onServiceConnectedBusiness");
        dispatchServiceConnected();
    }


    /**
     * 注册回调
     *
     * @param cb 回调
     */
    public void registerCallback(DdsHelperCallback cb) {
        LogUtils.d(TAG, "registerConnectionStateChangeCallback cb:" + cb);
        // The lock makes contains and add one step among concurrent registrations, so a callback
        // equal to one already in the list is never added twice; a duplicate is logged and
        // ignored.
        synchronized (callbacks) {
            if (!callbacks.contains(cb)) {
                callbacks.add(cb);
            } else {
                LogUtils.w(TAG, "registerConnectionStateChangeCallback duplicated cb:" + cb);
            }
        }
    }


}
