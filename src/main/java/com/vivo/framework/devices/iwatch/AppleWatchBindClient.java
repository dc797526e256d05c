/*
 * Runs the bind, reconnect and unbind life cycle of one watch over an AppleWatchConnClient,
 * implementing IWatchBindManager. connect registers the connection-state, notification and DDS
 * callbacks, starts the link and arms a timeout on a handler. Once the link is up, a bind waits
 * for the watch's auth and bind notifications, while a reconnect runs a status sync; these paths
 * settle in onConnected or one of the failure methods, directly or through the timeout. Those
 * methods share connState, deviceInfoBean, connectInfo, connDevice and seqNum, and report outcomes
 * to the registered listener through dispatchConnectionStateChange. A bind notification is
 * accepted only after an auth notification has set seqNum, and file-transfer calls are passed to
 * the FileTransferClientManager singleton.
 */
package com.vivo.framework.devices.iwatch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.mmkv.MMKV;
import com.vivo.framework.CenterManager.BidVersion;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CenterManager.WatchVersionData;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.CommandId;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.DeviceType;
import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.DeviceTool;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.framework.devices.control.IDeviceConnectListener;
import com.vivo.framework.devices.control.bind.ConnectMode;
import com.vivo.framework.devices.control.bind.IWatchBindManager;
import com.vivo.framework.devices.control.bind.util.AppleWatchDeviceBidUtil;
import com.vivo.framework.devices.control.conn.ConnStartType;
import com.vivo.framework.devices.control.state.ConnState;
import com.vivo.framework.devices.iwatch.dds.AppleWatchDdsHelper;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusRequest;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusRequestV2;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusResp;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusRespV2;
import com.vivo.framework.devices.iwatch.message.AppleWatchAuthRequest;
import com.vivo.framework.devices.iwatch.message.AppleWatchAuthResp;
import com.vivo.framework.devices.iwatch.message.AppleWatchBindRequest;
import com.vivo.framework.devices.iwatch.message.AppleWatchBindResp;
import com.vivo.framework.devices.iwatch.message.AppleWatchDisconnectRequest;
import com.vivo.framework.devices.iwatch.message.AppleWatchUnBindRequest;
import com.vivo.framework.devices.iwatch.message.AppleWatchUnBindResp;
import com.vivo.framework.devices.process.dev.ConnProcessManager;
import com.vivo.framework.protect.VivoProtectManager;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DeviceIdUtils;
import com.vivo.framework.utils.SecureUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.file.FileParam;
import com.vivo.health.devices.watch.file.FileTransferClientManager;
import com.vivo.health.devices.watch.file.IFileTransfer;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.BaseDdsHelperCallback;
import com.vivo.health.lib.ble.impl.DdsHelperCallback;
import com.vivo.health.lib.ble.impl.Msgpack;
import com.vivo.health.lib.ble.util.BtUtils;
import com.vivo.health.lib.debug.ChannelDebugControl;
import com.vivo.health.utils.AppUtils;
import com.vivo.health.utils.SystemUtils;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.proxy.bean.DdsDeviceInfo;
import com.vivo.proxy.util.DdsDeviceIdUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AppleWatchBindClient implements IWatchBindManager {
    /**
     * Suffixed in the constructor with the masked MAC, so log lines from different instances carry
     * their device.
     */
    private String TAG = "AppleWatchBindClient";

    private IDeviceConnectListener connectListener;
    private IBleClient bleClient;
    private ConnectMode connectMode;
    private Handler handler;
    /**
     * Starts as state 3 with reason 0, the same value disconnectChannel and stopBind set, so the
     * first connect passes its state gate.
     */
    private ConnState connState = ConnState.ConnStateAndReason(3, 0);
    private IDevice device;
    private DeviceInfoBean deviceInfoBean;

    private ConnDevice connDevice;
    /**
     * Handed to the listener with each dispatch; setConnectInfo may replace it, but never with
     * null.
     */
    private ConnectInfo connectInfo = new ConnectInfo();

    /**
     * Receives DDS connect failures for this client; setLocalDdsCallback installs it on the
     * AppleWatchConnClient during connect.
     */
    private DdsHelperCallback ddsHelperCallback = new BaseDdsHelperCallback() {
        @Override
        public void onConnectFailure(DdsDeviceInfo device, int reason) {

            if (null == device) {
                LogUtils.e(TAG, "onConnectFailure device = null");
                return;
            }
            // Devices whose connect type does not have the 0x2000000 bit set are ignored, as is a
            // null device above.
            if (((device.getConnectType() & (0x2000000)) != 0x2000000)) {
                LogUtils.e(TAG, "onConnectFailure device not CONNBASE_BLE:" + device.getConnectType());
                return;
            }
            LogUtils.e(TAG, "onConnectFailure " + SecureUtils.desensitization(device.getDeviceId()) + "," + reason);
            //未绑定时，配对被拒绝(6)按拒绝绑定处理，其余按绑定失败处理
            if (isNowDeviceByShortId(device.getDeviceId())) {
                // Only the watch matching this client gets here; with bindState 0 the failure ends
                // the bind attempt, while a bound watch is handled as a plain disconnect.
                if (deviceInfoBean.bindState == 0) {
                    LogUtils.e(TAG, "connectionStateChangeCallback onConnectFailure now is bind none");
                    if (reason == 6) {
                        onRefuseBind();
                    } else {
                        onBindFail();
                    }
                } else {
                    AppleWatchBindClient.this.onDisconnected();
                    LogUtils.e(TAG, "onConnectFailure " + SecureUtils.desensitization(device.getDeviceId()) + "," + reason);
                }
            } else {
                LogUtils.e(TAG, "onConnectFailure not now device:" + connDevice);
            }
        }
    };


    /**
     * Offset the watch must add to the auth seqNum; it also lowers the random bound, so seqNum
     * plus this step stays within Integer.MAX_VALUE.
     */
    private int seqStep = 40;
    /**
     * Drives both bind and reconnect when the link state changes; registered in connect and
     * removed in onUnBind.
     */
    private final IConnectionStateChangeCallback connectionStateCallback = new IConnectionStateChangeCallback() {
        @Override
        public void onConnectionStateChange(IBleClient client, STATE state) {
            LogUtils.i(TAG, "connectionStateChangeCallback onConnectionStateChange:" + state);
            if (state == STATE.STATE_CONNECTED) {
                String realBtMac = getRealBtMac();
                LogUtils.d(TAG, "connectionStateChangeCallback realBtMac:" + SecureUtils.desensitization(realBtMac));
                // The channel's BT MAC replaces the stored one when known; on reconnect, connect
                // checks pairing against this btMacAddress.
                if (!TextUtils.isEmpty(getRealBtMac())) {
                    deviceInfoBean.setBtMacAddress(getRealBtMac());
                } else {
                    LogUtils.e(TAG, "connectionStateChangeCallback realBtMac null");
                }
                // State 0 is what onConnected sets, so a repeated connected event after success
                // changes nothing.
                if (connState.getState() == 0) {
                    LogUtils.w(TAG, "onConnectionStateChange now is binded,return");
                    return;
                }
                // With the link up, the client's stopConnect is called before any further
                // handshake.
                stopAdvertise();
                // A first bind reports process 3 and restarts the 20 s timer; the auth and bind
                // notifications handled in notificationCallback then complete it.
                if (connectMode.getConnStartType() == ConnStartType.BIND && deviceInfoBean.getBindState() == 0) {
                    dispatchConnectionStateChange(ConnState.ConnStateAndProcess(1, 3));
                    //等待20s，如果20s还未配对成功就认为失败。
                    waitedForBind(20000);
                } else {
                    // A reconnect only proceeds for the watch whose MAC equals
                    // OnlineDeviceManager's bind MAC; any other device stays connecting until the
                    // pending timeout fires.
                    if (isNowDevice()) {
                        connectInfo.connected = true;
                        // Reads the version that the auth handler stored under this key; -1 when
                        // it was never written.
                        int distinction03CommandVersion = MMKV.defaultMMKV().decodeInt("distinction03CommandVersion", -1);
                        LogUtils.d(TAG, "distinction03CommandVersion: " + distinction03CommandVersion);
                        // Only a stored version above 1 selects the V2 sync; for example -1, 0 or
                        // 1 all use the original request.
                        if(distinction03CommandVersion > 1){
                            LogUtils.d(TAG, "doStatusSyncV2");
                            syncWatchStateV2(client);
                        }else {
                            LogUtils.d(TAG, "doStatusSync");
                            syncWatchState(client);
                        }
                    } else {
                        LogUtils.i(TAG, "onConnectionStateChange not now device");
                    }
                }
            } else if (state == STATE.STATE_DISCONNECTED) {
                LogUtils.w(TAG, "onConnectionStateChange deviceInfoBean.bindState = " + deviceInfoBean.bindState);
                // Only a bound watch (bindState 1) is reported as disconnected; during a first
                // bind the pending timeout decides the outcome.
                if (deviceInfoBean.bindState == 1) {
                    onDisconnected();
                } else {
                    LogUtils.w(TAG, "onConnectionStateChange onDisconnected not bind");
                }
            }
        }
    };

    /**
     * Asks the watch for its status with a 15 s timeout; the reply's data goes to
     * OnlineDeviceManager, and its success flag decides between onConnected and onDisconnected.
     */
    private void syncWatchState(IBleClient client) {
        Message message = new ApplePhoneSyncStatusRequest();
        message.setTimeoutMs(15000);
        client.send(message, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LogUtils.d(TAG, "onConnectionStateChange onResponse:" + response);
                ChannelDebugControl.getInstance().addLog(117, "onResponse:" + response);
                ApplePhoneSyncStatusResp applePhoneSyncStatusResp = null;
                // A reply not already decoded as ApplePhoneSyncStatusResp is unpacked from its raw
                // payload with Msgpack; a failed unpack leaves the variable null and is only
                // logged.
                if (response instanceof ApplePhoneSyncStatusResp) {
                    applePhoneSyncStatusResp = (ApplePhoneSyncStatusResp) response;
                } else {
                    byte[] payload = response.getOriginPayload();
                    try {
                        applePhoneSyncStatusResp = Msgpack.unPack(payload, ApplePhoneSyncStatusResp.class);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "onConnectionStateChange onResponse:" + e);
                    }
                }
                ChannelDebugControl.getInstance().addLog(117, "rcvd:" + response);

                // The dynamic info is forwarded only when a response object was obtained, yet the
                // connect result below depends only on response.success().
                if (applePhoneSyncStatusResp != null) {
                    OnlineDeviceManager.onRecvAppleWatchData(AppleWatchUtil.transferToAppleWatchDynamicInfo(applePhoneSyncStatusResp));
                } else {
                    LogUtils.e(TAG, "onConnectionStateChange onResponse resp= null");
                }
                if (response.success()) {
                    onConnected();
                } else {
                    onDisconnected();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                LogUtils.d(TAG, "onConnectionStateChange onError:" + errorCode);
                ChannelDebugControl.getInstance().addLog(117, "syncWatchState error:" + errorCode);
                onDisconnected();
            }
        });
    }

    /**
     * Same exchange with the V2 request, but the reply is not parsed; only its success flag
     * matters.
     */
    private void syncWatchStateV2(IBleClient client){
        Message message = new ApplePhoneSyncStatusRequestV2();
        message.setTimeoutMs(15000);
        client.send(message, new IResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LogUtils.d(TAG, "onConnectionStateChange onResponse:" + response);
                ChannelDebugControl.getInstance().addLog(117, "onResponse:" + response);
                if (response.success()) {
                    onConnected();
                } else {
                    onDisconnected();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                LogUtils.d(TAG, "onConnectionStateChange onError:" + errorCode);
                ChannelDebugControl.getInstance().addLog(117, "syncWatchState error:" + errorCode);
                onDisconnected();
            }
        });
    }

    /**
     * Sequence number sent in the auth response; while it is 0 no auth response has been sent, and
     * the bind check rejects any request.
     */
    private long seqNum = 0;

    /**
     * Source of the random starting sequence number for each auth exchange.
     */
    private final SecureRandom seqRandom = new SecureRandom();

    /**
     * Handles watch-initiated auth, bind and unbind requests; it returns true after handling one
     * of these, and false for other messages or when the long-ID or sequence check fails.
     */
    private final INotificationCallback notificationCallback = new INotificationCallback() {
        @Override
        public boolean onNotification(Message message) {
            if (message instanceof AppleWatchAuthRequest) {
                try {
                    LogUtils.i(TAG, "onNotificationCallback:" + message);
                    ChannelDebugControl.getInstance().addLog(117, "rcvd:" + message);

                    AppleWatchAuthResp resp = new AppleWatchAuthResp();
                    //对端发送过来的数据
                    AppleWatchAuthRequest request = (AppleWatchAuthRequest) message;

                    // The version of the bid 0xa4 entry is kept if present; with a null list or no
                    // such entry the stored value becomes -1, which later selects the original
                    // status sync.
                    int distinction03CommandVersion = -1;
                    List<BidVersion> bidVersionlist = request.watchBidVersion;
                    if (bidVersionlist != null) {
                        for (BidVersion bidVersion : bidVersionlist) {
                            if (bidVersion.bid == 0xa4) {
                                distinction03CommandVersion = bidVersion.version;
                                break;
                            }
                        }
                    }
                    // Persisted so that a later reconnect, which has no auth exchange, can still
                    // choose between syncWatchState and syncWatchStateV2.
                    MMKV.defaultMMKV().encode("distinction03CommandVersion", distinction03CommandVersion);
                    LogUtils.i(TAG, "onNotificationCallback distinction03CommandVersion:" + distinction03CommandVersion);

                    // otherJson is refreshed from connDevice before checkLongId, which reads its
                    // "extra" key back through getExtraJson.
                    deviceInfoBean.macAddress = connDevice.mac;
                    deviceInfoBean.deviceId = connDevice.mac;
                    deviceInfoBean.otherJson = AppleWatchExtraUtils.connDevice2JsonString(deviceInfoBean.otherJson, connDevice);
                    // A long ID that cannot be matched aborts the exchange without sending any
                    // response.
                    boolean checkLongIdValid = checkLongId(request.longId);
                    if (!checkLongIdValid) {
                        LogUtils.e(TAG, "onNotificationCallback checkNewLongIdValid false!!!");
                        return false;
                    }
                    LogUtils.d(TAG, "onNotificationCallback checkNewLongIdValid true");


                    // After the check, the watch-supplied watchId becomes the device ID, and
                    // updateWatchDd copies it into connDevice.mac and the channel's IDs.
                    deviceInfoBean.macAddress = connDevice.mac;
                    deviceInfoBean.deviceId = request.watchId;
                    updateWatchDd(deviceInfoBean.deviceId);

                    // The request's ran value is echoed back unchanged, alongside the phone
                    // identifiers.
                    resp.ran = request.ran;
                    resp.phoneImei = DeviceIdUtils.getAndroidIDOrOtherId(CommonInit.application.getApplicationContext());

                    // The watch's bid versions are pushed to ConnProcessManager and to the device
                    // before the response goes out; the phone list is left empty here.
                    WatchVersionData watchVersionData = new WatchVersionData();
                    watchVersionData.watchBidVersions = request.watchBidVersion;
                    watchVersionData.phoneBidVersions = new ArrayList<>();
                    //更新版本信息
                    ConnProcessManager.getInstance().updateWatchVersion(watchVersionData);
                    //提前初始化设备
                    device.updateVersionData(watchVersionData);

                    resp.phoneImeiAuth = DeviceIdUtils.getImei(CommonInit.application.getApplicationContext());
                    // nextInt(n) yields 0 to n-1, so seqNum falls in 1 to Integer.MAX_VALUE minus
                    // seqStep; for example, a draw of 99 gives 100, and the watch must answer with
                    // 140.
                    seqNum = 1L + seqRandom.nextInt(Integer.MAX_VALUE - seqStep);
                    resp.seqNum = seqNum;

                    // The list starts with bid 1 version 1, followed by the versions from
                    // AppleWatchDeviceBidUtil.
                    resp.mbids = new ArrayList<>();
                    resp.mbids.add(new BidVersion(1, 1));
                    resp.mbids.addAll(AppleWatchDeviceBidUtil.getBidVersionData());

                    ChannelDebugControl.getInstance().addLog(117, "SEND:" + resp);
                    // Sent one way with no callback; the next step arrives as an
                    // AppleWatchBindRequest notification.
                    bleClient.sendOneWay(resp, null);
                    trackStep(3, 1);
                } catch (Exception e) {
                    // Any exception in this step fails the bind at once instead of waiting for the
                    // timeout.
                    LogUtils.e(TAG, "onNotificationCallback AppleWatchAuthRequest  Exception", e);
                    onBindFail();
                    trackStep(3, 2);
                }
                return true;
            } else if (message instanceof AppleWatchBindRequest) {
                try {
                    //手表发来，正式绑定请求。
                    LogUtils.i(TAG, "onNotificationCallback:" + message);
                    ChannelDebugControl.getInstance().addLog(117, "rcvd:" + message);
                    // Completes a bind: the watch's identity fields are stored first, then the
                    // sequence number is checked, then the response is sent.
                    AppleWatchBindRequest request = (AppleWatchBindRequest) message;

                    // 更新Mtu通道
                    AppleWatchConnClient mAppleWatchConnClient = (AppleWatchConnClient) bleClient;
                    // The request's MTU is applied to the channel before the response is sent over
                    // it.
                    mAppleWatchConnClient.refreshChannelMtu(request.mtu);

                    // These fields are written even when the sequence check below rejects the
                    // request.
                    deviceInfoBean.deviceName = request.watchName;
                    deviceInfoBean.setHardVer(request.hardwareVersion);
                    deviceInfoBean.setVersion(request.softwareVersion);
                    deviceInfoBean.setModel(request.watchModule);
                    deviceInfoBean.setRtosVer(request.watchAppVersion);

                    // Must equal seqNum + seqStep; with seqNum 100 only 140 is accepted.
                    long newSeqNum = request.seqNum;

                    //返回给手表的响应。
                    AppleWatchBindResp resp = new AppleWatchBindResp();
                    // Returns the watch ID stored during the auth step.
                    resp.watchId = deviceInfoBean.getDeviceId();
                    resp.systemVersion = Utils.getSystemVersion();
                    resp.appVersion = AppUtils.getVersionName();
                    resp.phoneName = Utils.getProductName(32);
                    resp.connStartType = connectMode.getConnStartType().getCode();
                    resp.module = SystemUtils.getBrand();
                    //手表回传的序号应为认证时下发的序号加步长
                    if (seqNum == 0 || newSeqNum != seqNum + seqStep) {
                        // On a mismatch the response carries code 1000 and the bind is not
                        // completed here; a pending bind timer then ends it through onBindFail if
                        // the state never reaches 0.
                        LogUtils.i(TAG, "onNotificationCallback AppleWatchBindRequest seqNum fail newSeqNum:" + newSeqNum + ",seqNum:" + seqNum);
                        resp.code = 1000;
                        bleClient.sendOneWay(resp, null);
                        trackStep(4, 2);
                        return false;
                    }
                    LogUtils.i(TAG, "send:" + resp);
                    ChannelDebugControl.getInstance().addLog(117, "SEND:" + resp);
                    bleClient.sendOneWay(resp, null);
                    trackStep(4, 1);
                    // The successful response is followed by onConnected, which cancels the timer
                    // and publishes state 0.
                    onConnected();
                } catch (Exception e) {
                    LogUtils.e(TAG, "onNotificationCallback AppleWatchAuthRequest  Exception", e);
                    onBindFail();
                    trackStep(4, 2);
                }
                return true;
            } else if (message instanceof AppleWatchUnBindRequest) {
                try {
                    LogUtils.i(TAG, "onNotificationCallback:" + message);
                    ChannelDebugControl.getInstance().addLog(117, "rcvd:" + message);
                    // The reply goes out through DeviceModuleService rather than through this
                    // client.
                    AppleWatchUnBindResp resp = new AppleWatchUnBindResp();
                    ChannelDebugControl.getInstance().addLog(117, "SEND:" + resp);
                    DeviceModuleService.getInstance().sendOneWay(resp, null);
                    trackStep(5, 1);
                    // Blocks the delivering thread for 1 s between sending the reply and onUnBind,
                    // which then stops advertising and removes the bond at once.
                    sleep(1000);
                    onUnBind(false);
                } catch (Exception e) {
                    LogUtils.e(TAG, "onNotificationCallback AppleWatchAuthRequest  Exception", e);
                    // A failure here reports a disconnect rather than an unbind.
                    onDisconnected();
                    trackStep(5, 2);
                }
                return true;
            }
            return false;
        }
    };

    static {
        // Registers each message class under a pair of numbers when the class loads, so incoming
        // messages arrive as the types that notificationCallback and syncWatchState check with
        // instanceof.
        MessageRegister.register(161, 1, AppleWatchAuthRequest.class);
        MessageRegister.register(161, CommandId.AppleWatchBind.AUTH_MESSAGE_ASK, AppleWatchAuthResp.class);
        MessageRegister.register(161, 2, AppleWatchBindRequest.class);
        MessageRegister.register(161, CommandId.AppleWatchBind.BIND_MESSAGE_REC, AppleWatchBindResp.class);
        MessageRegister.register(161, 3, AppleWatchUnBindRequest.class);
        MessageRegister.register(161, CommandId.AppleWatchBind.UNBIND_MESSAGE_REC, AppleWatchUnBindResp.class);
        MessageRegister.register(164, 2, ApplePhoneSyncStatusRequest.class);
        MessageRegister.register(164, CommandId.AppleWatchDeviceInfo.APP_DEVICE_INFO_REC, ApplePhoneSyncStatusResp.class);

        MessageRegister.register(164, 3, ApplePhoneSyncStatusRequestV2.class);
        MessageRegister.register(164, CommandId.AppleWatchDeviceInfo.APP_PHONE_SYNC_STATUS_REC_V2, ApplePhoneSyncStatusRespV2.class);
    }

    /**
     * Builds the client for one watch; deviceInfoBean starts empty until setDeviceInfoBean
     * supplies stored data, and registerDeviceConnectListener must precede connect for results to
     * reach a listener.
     */
    public AppleWatchBindClient(ConnDevice connDevice, IDevice device) {
        this.device = device;
        this.connDevice = connDevice;
        TAG = TAG + "_" + SecureUtils.desensitization(connDevice.getMac());
        deviceInfoBean = new DeviceInfoBean();

        Factory.Config config = new Factory.Config();
        config.mac = device.getMac();
        // Each instance gets its own single-thread executor, passed to the channel config along
        // with autoConnect true.
        config.autoConnect = true;
        config.executor = Executors.newSingleThreadExecutor();
        config.channelMode = Factory.Config.DEFAULT_CHANNEL_MODE;

        // The helpers below that cast bleClient expect this AppleWatchConnClient; for any other
        // type they only log.
        bleClient = new AppleWatchConnClient(CommonInit.application, config, connDevice);
        initHandler();
    }

    /**
     * Timeout and delayed-unbond runnables run on AppleWatchDdsHelper's timeout looper; the
     * constructor calls this once.
     */
    public void initHandler() {
        handler = new Handler(AppleWatchDdsHelper.getInstance().getTimeoutLooper());
    }


    /**
     * True only when OnlineDeviceManager's bind MAC is non-empty and equals the device MAC; an
     * exception also gives false.
     */
    private boolean isNowDevice() {
        try {
            String connectedMac = OnlineDeviceManager.getBindMac();
            if (TextUtils.isEmpty(connectedMac)) {
                LogUtils.e(TAG, "isNowDevice:" + connectedMac);
                return false;
            }
            return connectedMac.equals(device.getMac());
        } catch (Exception e) {
            LogUtils.e(TAG, "isNowDevice Exception", e);
        }
        return false;
    }


    /**
     * Accepts the watch's long ID when the short ID derived from it matches connDevice.mac,
     * connDevice.extra or the "extra" value in the stored JSON, or when the long ID itself equals
     * that value; an empty ID, any other ID or an exception returns false.
     */
    private boolean checkLongId(String longId) {

        if (TextUtils.isEmpty(longId)) {
            LogUtils.e(TAG, "checkLongId longId is empty");
            return false;
        }
        try {
            String shortId = DdsDeviceIdUtils.getInstance().getBleDeviceId(longId);
            LogUtils.i(TAG, "checkLongId shortId:" + shortId);
            //无法从长id解析出短id，表示长id不合法。
            if (TextUtils.isEmpty(shortId)) {
                LogUtils.e(TAG, "checkLongId longId is shortId");
                return false;
            }
            if (shortId.equals(connDevice.mac)) {
                return true;
            }
            if (shortId.equals(connDevice.extra)) {
                return true;
            }
            // getString throws JSONException when "extra" is absent, and the catch below turns
            // that into false.
            JSONObject jsonObject = AppleWatchExtraUtils.getExtraJson(deviceInfoBean);
            if (jsonObject == null) {
                LogUtils.e(TAG, "checkLongId jsonObject = null!!:" + deviceInfoBean);
                return false;
            }
            if (shortId.equals(jsonObject.getString("extra"))) {
                LogUtils.w(TAG, "checkLongId shortId equal KEY_EXTRA");
                return true;
            }
            if (longId.equals(jsonObject.getString("extra"))) {
                LogUtils.w(TAG, "checkLongId longId equal KEY_EXTRA");
                return true;
            }
            LogUtils.e(TAG, "checkLongId not equal shortId:" + SecureUtils.desensitization(shortId) + ",connDevice:" + connDevice);
        } catch (Exception e) {
            LogUtils.e(TAG, "checkLongId Exception:longId:" + SecureUtils.desensitization(longId) + ",connDevice:" + connDevice, e);
        }
        return false;
    }

    /**
     * Pushes a state to the listener together with connectInfo and the refreshed device info; the
     * stored connState follows it only when a listener is registered.
     */
    private void dispatchConnectionStateChange(ConnState state) {
        LogUtils.i(TAG, "dispatchConnectionStateChange " + state);
        try {
            if (connectListener != null) {
                connectInfo.bleClient = getBleClient();
                this.connState.setState(state.getState());
                deviceInfoBean.device_type = DeviceType.APPLE_WATCH.getCode();
                device.updateDeviceInfo(deviceInfoBean);
                connectListener.onConnectStateChange(device, state, connectInfo);
            } else {
                LogUtils.w(TAG, "dispatchConnectionStateChange deviceConnectListener = null!");
            }
            // State 0 adds the protect process and state 3 removes it, whether or not a listener
            // exists.
            if (state.getState() == 0) {
                //连接设备就去给设备交互加一个时机
                VivoProtectManager.getInstance().addProtectProcess("com.vivo.health.deviceConn");
            } else if (state.getState() == 3) {
                //断开时就去恢复原有时机
                VivoProtectManager.getInstance().removeProtectProcess();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "dispatchConnectionStateChange Exception:", e);
        }
    }

    /**
     * Marks this client and the channel as state 3 reason 0, drops the link, then sends a
     * disconnect request naming connDevice.mac, whose reply is only logged.
     */
    private void disconnectChannel() {
        setConnState(ConnState.ConnStateAndReason(3, 0));
        if (bleClient != null) {
            setChannelBusinessState(ConnState.ConnStateAndReason(3, 0));
            bleClient.disconnect();
            AppleWatchDisconnectRequest message = new AppleWatchDisconnectRequest();
            message.watchId = connDevice.mac;
            bleClient.send(message, new IResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    LogUtils.d(TAG, "disconnectChannel onResponse:" + response);
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    LogUtils.e(TAG, "disconnectChannel error:" + errorCode);
                }
            });
        } else {
            LogUtils.e(TAG, "disconnectChannel watchConnClient is null");
        }
    }

    /**
     * Does nothing; the mode is taken from each connect call instead.
     */
    @Override
    public void updateConnectMode(ConnectMode connectMode) {
    }

    /**
     * Synchronized entry point that starts only from a state other than 1 or 0, for example 3
     * after a failure, and returns false otherwise.
     */
    @Override
    public synchronized boolean connect(ConnectMode connectMode) {

        LogUtils.i(TAG, "connect：" + connectMode);
        this.connectMode = connectMode;

        if (connState.getState() != 1
                && connState.getState() != 0) {

            // Moving to state 1 here blocks a second connect until an outcome replaces connState.
            connState.setState(1);

            ChannelDebugControl.getInstance().addLog(117, "start bind");
            // Callbacks are registered before the link starts, so events from this attempt reach
            // them.
            bleClient.registerConnectionStateChangeCallback(connectionStateCallback);
            bleClient.registerNotificationCallback(notificationCallback);
            setLocalDdsCallback();
            connectInfo.connStartType = connectMode.getConnStartType();
            // The bind path arms a 20 s timer and connects to the given connDevice; the other path
            // arms a 30 s timer and rebuilds the target from stored device info.
            if (bleClient instanceof AppleWatchConnClient) {
                //连接设置超时时间
                if (connectMode.getConnStartType() == ConnStartType.BIND) {
                    //等待20s，如果20s还未配对成功就认为失败。
                    waitedForBind(20000);
                    ((AppleWatchConnClient) bleClient).connectDevice(null, connDevice, connectMode);
                } else {
                    waitedForReconn(30000);
                    if (deviceInfoBean == null) {
                        LogUtils.e(TAG, "connect deviceInfoBean is null");
                        onDisconnected();
                        return false;
                    }

                    // A reconnect needs the stored BT MAC to be paired, a device ID and an extra
                    // value in otherJson; each missing piece ends in onDisconnected and false.
                    if (!BtUtils.isPair(deviceInfoBean.getBtMacAddress())) {
                        LogUtils.i(TAG, "connect:isPair false");
                        onDisconnected();
                        return false;
                    }
                    if (TextUtils.isEmpty(deviceInfoBean.deviceId)) {
                        LogUtils.e(TAG, "connect deviceInfoBean.deviceId is empty");
                        onDisconnected();
                        return false;
                    }

                    // The reconnect target takes the stored device ID as its mac and the extra
                    // value kept in otherJson.
                    ConnDevice connDevice1 = new ConnDevice();
                    connDevice1.mac = deviceInfoBean.deviceId;

                    //获取shortMac
                    ConnDevice connDevice2 = AppleWatchExtraUtils.jsonString2connDevice(deviceInfoBean.otherJson);
                    if (connDevice2 == null || TextUtils.isEmpty(connDevice2.extra)) {
                        LogUtils.e(TAG, "connDevice1 error");
                        onDisconnected();
                        return false;
                    }
                    connDevice1.extra = connDevice2.extra;
                    ((AppleWatchConnClient) bleClient).connectDevice(null, connDevice1, connectMode);

                    // If the connection completed during connectDevice, returning here keeps the
                    // connecting state below from being dispatched over the connected one.
                    if (connState.getState() == 0) {
                        LogUtils.w(TAG, "connect watchConnClient now is connected");
                        return true;
                    }
                }
            } else {
                LogUtils.e(TAG, "connect watchConnClient not AppleWatchConnClient");
                onDisconnected();
            }
            // Reports state 1 with process 2 to the listener once the attempt is under way.
            dispatchConnectionStateChange(ConnState.ConnStateAndProcess(1, 2));

            return true;
        } else {
            LogUtils.w(TAG, "connect now state no need connect：" + connState);
            return false;
        }
    }

    /**
     * Bind timeout: clears every pending runnable on the handler, then after time ms calls
     * onBindFail if connState has not reached 0.
     */
    private void waitedForBind(int time) {
        LogUtils.i(TAG, "waitedForBind:" + time);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        //超时仍未连接成功，按绑定失败处理
                        if (connState.getState() != 0) {
                            LogUtils.e(TAG, "waitedForBind onDisconnected timeout");
                            onBindFail();
                        }
                    }
                },
                time);
    }

    /**
     * Reconnect counterpart of waitedForBind; after time ms without state 0 it reports
     * onDisconnected instead.
     */
    private void waitedForReconn(int time) {
        LogUtils.i(TAG, "waitedForReconn:" + time);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        //超时仍未连接成功，按断开处理
                        if (connState.getState() != 0) {
                            LogUtils.e(TAG, "waitedForReconn onDisconnected timeout");
                            onDisconnected();
                        }
                    }
                },
                time);
    }

    /**
     * Publishes a successful bind or reconnect: cancels timeouts, records bind state 1 and the
     * connect time, attaches file transfer to this channel, then sets state 0 locally, on the
     * channel and at the listener.
     */
    private void onConnected() {
        removeDelayListener();
        LogUtils.i(TAG, "onConnected");
        connectInfo.connected = true;
        connectInfo.connStartType = connectMode.getConnStartType();
        // bindConnect tells the listener whether this connection came from a bind rather than a
        // reconnect.
        if (connectMode.getConnStartType() == ConnStartType.BIND) {
            connectInfo.bindConnect = true;
        } else {
            connectInfo.bindConnect = false;
        }
        deviceInfoBean.setLastConnectTime(System.currentTimeMillis());
        deviceInfoBean.setBindState(1);
        FileTransferClientManager.getInstance().init(CommonInit.application.getApplicationContext());
        FileTransferClientManager.getInstance().setBleClient(bleClient);//需要先设置client
        FileTransferClientManager.getInstance().setDeviceId(connDevice.mac);
        FileTransferClientManager.getInstance().registerClient(bleClient);
        FileTransferClientManager.getInstance().setTransferMode(4);

        // The same state object is shared by this client and the channel.
        ConnState c = new ConnState();
        c.setState(0);
        setConnState(c);
        setChannelBusinessState(c);
        dispatchConnectionStateChange(c);

        // Bonds to other devices are removed only when BLUETOOTH_CONNECT is granted.
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(CommonInit.application, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        if (isPermissionGranted) {
            //连接手机清除其它手机
            DeviceTool.removeBondOthers(deviceInfoBean.deviceId);
        }
    }

    /**
     * Blocks the calling thread; an interruption is logged and swallowed.
     */
    private void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            LogUtils.e(TAG, "sleep exception:", e);
        }
    }

    /**
     * Failure outcome with state 3 reason 5: cancels timers, marks connectInfo disconnected,
     * clears this watch's transfers and reports to the channel and the listener.
     */
    private void onBindFail() {
        removeDelayListener();
        ConnState connState = new ConnState();
        connState.setState(3);
        connState.setReason(5);
        connectInfo.connected = false;
        FileTransferClientManager.getInstance().clearTransfer(connDevice.mac);
        LogUtils.i(TAG, "onBindFail:" + connState);
        setConnState(connState);
        setChannelBusinessState(connState);
        dispatchConnectionStateChange(connState);
    }

    /**
     * Same as onBindFail but with reason 1002; onConnectFailure calls it when reason 6 arrives
     * before binding.
     */
    private void onRefuseBind() {
        removeDelayListener();
        ConnState connState = new ConnState();
        connState.setState(3);
        connState.setReason(1002);
        connectInfo.connected = false;
        FileTransferClientManager.getInstance().clearTransfer(connDevice.mac);
        LogUtils.i(TAG, "onRefuseBind:" + connState);
        setConnState(connState);
        setChannelBusinessState(connState);
        dispatchConnectionStateChange(connState);
    }

    /**
     * Disconnect outcome with state 3 reason 2; it also sets the mode back to AUTO_CONNECT, so a
     * later connect or onConnected treats the link as a reconnect.
     */
    private void onDisconnected() {
        try {
            removeDelayListener();
            ConnState connState = new ConnState();
            connState.setState(3);
            connState.setReason(2);
            LogUtils.i(TAG, "onDisconnected:" + connState);
            setConnState(connState);
            setChannelBusinessState(connState);
            dispatchConnectionStateChange(connState);
            connectMode.setConnStartType(ConnStartType.AUTO_CONNECT);
            connectInfo.bindConnect = false;
        } catch (Exception e) {
            // Any exception, such as a null connectMode before the first connect, is only logged.
            LogUtils.e(TAG, "onDisconnected:", e);
        }
    }


    /**
     * Clears every pending runnable on the shared handler, including a delayed removeBond.
     */
    private void removeDelayListener() {
        LogUtils.i(TAG, "removeDelayListener");
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Drops the channel through disconnectChannel and sets connDevice.mac as the transfer
     * manager's device ID again.
     */
    @Override
    public void disconnect() {
        LogUtils.i(TAG, "disconnect");
        disconnectChannel();
        FileTransferClientManager.getInstance().setDeviceId(connDevice.mac);
    }

    /**
     * Behaves exactly like disconnect.
     */
    @Override
    public void disconnectByOTA() {
        disconnect();
    }

    /**
     * Unbind teardown: unregisters both callbacks so later channel events are ignored, sets bind
     * state 0 and state 3, reports reason 1, then unbinds the channel and removes the bond; isSync
     * delays removal by 2 s instead of stopping the advertisement first.
     */
    private void onUnBind(boolean isSync) {
        LogUtils.i(TAG, "onUnBind:" + deviceInfoBean.btMacAddress);
        bleClient.unregisterConnectionStateChangeCallback(connectionStateCallback);
        bleClient.unregisterNotificationCallback(notificationCallback);
        deviceInfoBean.setBindState(0);
        connState.setState(3);
        dispatchConnectionStateChange(ConnState.ConnStateAndReason(3, 1));
        unbindChannel();
        if (isSync) {
            removeBondDelay(deviceInfoBean.btMacAddress, 2000);
        } else {
            stopAdvertise();
            removeBond(deviceInfoBean.btMacAddress);
        }
    }

    /**
     * Delegates to AppleWatchConnClient.unbindChannel; any other or null client is only logged.
     */
    private void unbindChannel() {
        if (bleClient == null) {
            LogUtils.e(TAG, "unbindChannel watchConnClient==null");
        } else if (bleClient instanceof AppleWatchConnClient) {
            ((AppleWatchConnClient) bleClient).unbindChannel();
        } else {
            LogUtils.e(TAG, "unbindChannel watchConnClient not AppleWatchConnClient");
        }
    }

    @SuppressLint("SecDev_Quality_03_1")
    private void removeBond(String mac) {
        LogUtils.i(TAG, "removeBond:" + SecureUtils.desensitization(mac));
        // Looks the MAC up on the default adapter; the null check guards the returned device.
        BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        if (btDevice != null) {
            try {
                BtUtils.removeBond(btDevice);
            } catch (Exception e) {
                LogUtils.e(TAG, "removeBond exception:" + SecureUtils.desensitization(mac), e);
            }
        }
    }

    /**
     * Posts removeBond on the handler after delay ms, so removeDelayListener or a new timer
     * started before then cancels it.
     */
    private void removeBondDelay(final String mac, long delay) {
        try {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            removeBond(mac);
                        }
                    },
                    delay);
        } catch (Exception e) {
            LogUtils.e(TAG, "removeBondDelay e:", e);
        }
    }

    @Override
    public void pauseTransfer(String fileTag) {
        FileTransferClientManager.getInstance().pauseTransfer(fileTag);
    }

    /**
     * Delegates to the transfer manager and returns 0 whatever happens there.
     */
    @Override
    public int sendRecvFile(FileParam fileParam, IFileTransfer.OnFileTransferListener listener) {
        FileTransferClientManager.getInstance().sendRecvFile(fileParam, listener);
        return 0;
    }

    @Override
    public void updatePriority(String tag, int priority) {
        FileTransferClientManager.getInstance().updatePriority(tag, priority);
    }

    @Override
    public int startTransfer(final FileParam param, IFileTransfer.OnFileTransferListener listener) {
        FileTransferClientManager.getInstance().startTransfer(param, listener);
        return 0;
    }

    @Override
    public boolean isExistMaxPriority() {
        return FileTransferClientManager.getInstance().isExistMaxPriority();
    }

    @Override
    public void cancelTransfer(String fileTag) {
        FileTransferClientManager.getInstance().cancelTransfer(fileTag);
    }

    /**
     * Has no effect for this client.
     */
    @Override
    public void setDataLength(int length) {
    }

    /**
     * Cancels only a bind in progress; a connected state (0) or a bound watch (bindState 1) leaves
     * everything untouched.
     */
    @Override
    @SuppressLint("SecDev_Quality_03_1")
    public void stopBind(String mac) {
        LogUtils.w(TAG, "stopBind:" + SecureUtils.desensitization(mac));
        if (connState.getState() == 0) {
            LogUtils.w(TAG, "stopBind now state is connected return:" + SecureUtils.desensitization(mac));
            return;
        }
        if (deviceInfoBean.bindState == 1) {
            LogUtils.w(TAG, "stopBind now state is bind return:" + SecureUtils.desensitization(mac));
            return;
        }
        // Sets state 3 reason 0, reports it, mirrors it to the channel and drops the link.
        setConnState(ConnState.ConnStateAndReason(3, 0));
        dispatchConnectionStateChange(connState);
        setChannelBusinessState(ConnState.ConnStateAndReason(3, 0));
        bleClient.disconnect();
    }

    @Override
    public ConnectInfo getConnectInfo() {
        return connectInfo;
    }

    /**
     * A null argument is ignored, so connectInfo never becomes null.
     */
    @Override
    public void setConnectInfo(ConnectInfo connectInfo) {
        LogUtils.d(TAG, "setConnectInfo:" + connectInfo);
        if (connectInfo == null) {
            return;
        }
        this.connectInfo = connectInfo;
    }

    /**
     * dispatchConnectionStateChange skips the listener call while this is null, so it must be set
     * before connect for outcomes to be delivered.
     */
    @Override
    public void registerDeviceConnectListener(IDeviceConnectListener deviceConnectListener) {
        LogUtils.i(TAG, "registerDeviceConnectListener:" + deviceConnectListener);
        this.connectListener = deviceConnectListener;
    }

    /**
     * Three paths: a forced unbind sends a one-way request with a 2 s timeout and tears down with
     * delayed bond removal; a connected link waits up to 5 s for the watch's reply and tears down
     * on reply or error; otherwise it waits 2 s and tears down without sending a request.
     */
    @Override
    public void unbind(boolean isRemote, boolean isSync, boolean isForce) {
        LogUtils.e(TAG, "unbind:" + isForce + "," + connDevice);
        // Step 5 with state 0 marks the start of an unbind in the tracking data.
        trackStep(5, 0);
        if (isForce) {
            setChannelBusinessState(ConnState.ConnStateAndReason(3, 0));
            Message message = new AppleWatchUnBindRequest();
            message.setTimeoutMs(2000);
            DeviceModuleService.getInstance().sendOneWay(message, null);
            trackStep(5, 1);
            onUnBind(true);
        } else {
            if (bleClient != null && bleClient.getConnectionState() == IConnectionStateChangeCallback.STATE.STATE_CONNECTED) {
                setChannelBusinessState(ConnState.ConnStateAndReason(3, 0));
                Message message = new AppleWatchUnBindRequest();
                message.setTimeoutMs(5000);
                DeviceModuleService.getInstance().send(message, new IResponseCallback() {
                    @Override
                    public void onResponse(Response response) {
                        LogUtils.d(TAG, "onResponse:" + response);
                        onUnBind(false);
                        trackStep(5, 1);
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        LogUtils.e(TAG, "onResponse ErrorCode:" + errorCode);
                        onUnBind(false);
                        trackStep(5, 2);
                    }
                });
            } else {
                LogUtils.w(TAG, "unbind direction without request");
                // Blocks the calling thread for 2 s; isForce is false here, so onUnBind stops
                // advertising and removes the bond immediately.
                sleep(2000);
                onUnBind(isForce);
            }
        }
    }

    @Override
    public void release() {
    }

    /**
     * Calls stopConnect on the AppleWatchConnClient; any other or null client is only logged.
     */
    private void stopAdvertise() {
        if (bleClient == null) {
            LogUtils.e(TAG, "stopAdvertise watchConnClient==null");
        } else if (bleClient instanceof AppleWatchConnClient) {
            ((AppleWatchConnClient) bleClient).stopConnect();
        } else {
            LogUtils.e(TAG, "stopAdvertise watchConnClient not AppleWatchConnClient");
        }
    }

    /**
     * Starts the client's default advertisement for the given MAC.
     */
    public void startDefaultAdvertise(String mac) {
        LogUtils.d(TAG, "startDefaultAdvertise");
        if (bleClient instanceof AppleWatchConnClient) {
            ((AppleWatchConnClient) bleClient).startDefaultAdvertise(mac);
        } else {
            LogUtils.e(TAG, "startDefaultAdvertise watchConnClient not AppleWatchConnClient");
        }
    }

    @Override
    public void reset() {
    }

    /**
     * Replaces connState with the given object; null is ignored, so connState never becomes null.
     */
    @Override
    public void setConnState(ConnState connState) {
        LogUtils.d(TAG, "setConnState:" + connState);
        if (connState == null) {
            return;
        }
        this.connState = connState;
    }

    /**
     * Installs ddsHelperCallback on the channel so DDS connect failures reach this client.
     */
    private void setLocalDdsCallback() {
        if (bleClient == null) {
            LogUtils.e(TAG, "setLocalDdsCallback watchConnClient==null");
        } else if (bleClient instanceof AppleWatchConnClient) {
            ((AppleWatchConnClient) bleClient).setDdsCallback(ddsHelperCallback);
        } else {
            LogUtils.e(TAG, "setLocalDdsCallback watchConnClient not AppleWatchConnClient");
        }
    }

    /**
     * Mirrors a state into the channel's business state; only AppleWatchConnClient supports it.
     */
    private void setChannelBusinessState(ConnState connState) {
        if (bleClient instanceof AppleWatchConnClient) {
            ((AppleWatchConnClient) bleClient).setBusinessConnState(connState);
        } else {
            LogUtils.e(TAG, "setChannelBusinessState not AppleWatchConnClient");
        }
    }

    @Override
    public IBleClient getBleClient() {
        return bleClient;
    }

    @Override
    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    /**
     * Replaces deviceInfoBean; the reconnect path in connect reads its btMacAddress, deviceId and
     * otherJson.
     */
    @Override
    public void setDeviceInfoBean(DeviceInfoBean deviceInfoBean) {
        LogUtils.i(TAG, "setDeviceInfoBean:" + deviceInfoBean);
        this.deviceInfoBean = deviceInfoBean;
    }

    /**
     * Later ID matches, tracking and transfer calls use the new connDevice.
     */
    @Override
    public void updateConnDevice(ConnDevice ConnDevice) {
        LogUtils.d(TAG, "updateConnDevice: " + ConnDevice);
        this.connDevice = ConnDevice;
    }

    /**
     * Matches an ID from the DDS layer against connDevice.mac, connDevice.extra,
     * deviceInfoBean.deviceId (also after converting the ID with getBleDeviceId or
     * getConnCenterId) and deviceInfoBean.macAddress; a null ID yields false.
     */
    private boolean isNowDeviceByShortId(String shortId) {
        try {
            if (!TextUtils.isEmpty(connDevice.mac)) {
                if (shortId.equals(connDevice.mac)) {
                    return true;
                }
            }
            if (!TextUtils.isEmpty(connDevice.extra)) {
                if (shortId.equals(connDevice.extra)) {
                    return true;
                }
            }
            if (!TextUtils.isEmpty(deviceInfoBean.deviceId)) {
                if (shortId.equals(deviceInfoBean.deviceId)
                        || TextUtils.equals(DdsDeviceIdUtils.getInstance().getBleDeviceId(shortId), deviceInfoBean.deviceId)
                        || TextUtils.equals(DdsDeviceIdUtils.getInstance().getConnCenterId(shortId), deviceInfoBean.deviceId)) {
                    return true;
                }
            }
            if (!TextUtils.isEmpty(deviceInfoBean.macAddress)) {
                if (shortId.equals(deviceInfoBean.macAddress)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "isNowDeviceByShortId exception", e);
        }
        return false;
    }

    /**
     * Returns the BT MAC reported by the channel, or null when the client is not an
     * AppleWatchConnClient.
     */
    public String getRealBtMac() {
        if (bleClient instanceof AppleWatchConnClient) {
            return ((AppleWatchConnClient) bleClient).getBtMacAddress();
        }

        LogUtils.e(TAG, "getRealBtMac watchConnClient not AppleWatchConnClient");
        return null;
    }

    /**
     * Sends a tracking event with the step (3 auth, 4 bind, 5 unbind as used in this class) and
     * result (0 start, 1 success, 2 failure), a fixed source 3 and reason 0; failures are only
     * logged.
     */
    private void trackStep(int step, int result) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("step", String.valueOf(step));
            params.put("state", String.valueOf(result));
            params.put("source", String.valueOf(3));
            params.put("reason", String.valueOf(0));
            // The device ID falls back to connDevice.mac before the auth step has set one; missing
            // versions are sent as empty strings.
            if (!TextUtils.isEmpty(deviceInfoBean.deviceId)) {
                params.put("deviceId", deviceInfoBean.deviceId);
            } else {
                params.put("deviceId", connDevice.mac);
            }

            if (!TextUtils.isEmpty(deviceInfoBean.rtosVer)) {
                params.put("watchAppVersion", deviceInfoBean.rtosVer);
            } else {
                params.put("watchAppVersion", "");
            }

            if (!TextUtils.isEmpty(deviceInfoBean.version)) {
                params.put("watchOSVersion", deviceInfoBean.version);
            } else {
                params.put("watchOSVersion", "");
            }
            params.put("apkVersion", AppUtils.getVersionName());
            TrackerUtil.onSingleEvent("A89|11194", params);
        } catch (Exception e) {
            LogUtils.i(TAG, "track Exception:", e);
        }
    }

    /**
     * Makes the watch's ID the new connDevice.mac and passes it to the channel together with
     * connDevice.extra, so later ID matches use it.
     */
    public void updateWatchDd(String newWatchId) {
        connDevice.setMac(newWatchId);
        if (bleClient instanceof AppleWatchConnClient) {
            ((AppleWatchConnClient) bleClient).updateWatchIds(newWatchId, connDevice.extra);
        } else {
            LogUtils.e(TAG, "updateWatchDd watchConnClient not AppleWatchConnClient");
        }
    }

}
