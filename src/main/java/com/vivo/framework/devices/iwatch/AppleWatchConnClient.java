/*
 * Connects the app to an Apple Watch through the helper returned by AppleWatchDdsHelper and fits
 * it into the BaseClient message pipeline. Outgoing messages are checked against the watch's
 * supported business ids, split into PDUs by the current vscpSAR, and written as raw bytes by
 * sendPayload. Incoming bytes arrive through dataCallback and are reassembled by vscpSAR into
 * messages handed to onMessageReady. Connection states from the helper pass through onNewState,
 * which holds back a CONNECTED report unless connectDevice has set connectRequested.
 * refreshChannelMtu must run before any data moves, and the constructor ensures this with an MTU
 * of 400.
 */
package com.vivo.framework.devices.iwatch;

import android.app.Application;

import com.vivo.framework.devices.DeviceType;
import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.bind.ConnectMode;
import com.vivo.framework.devices.control.state.ConnState;
import com.vivo.framework.devices.iwatch.dds.AppleWatchDdsHelper;
import com.vivo.framework.devices.process.basic.DeviceConfigInitManager;
import com.vivo.framework.utils.iwatch.IWatchTraceUtils;
import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.IMessageCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.BaseClient;
import com.vivo.health.lib.ble.impl.BaseDdsHelperCallback;
import com.vivo.health.lib.ble.impl.BaseVscpPdu;
import com.vivo.health.lib.ble.impl.BaseVscpSAR;
import com.vivo.health.lib.ble.impl.BleBearSAR;
import com.vivo.health.lib.ble.impl.DdsHelperCallback;
import com.vivo.health.lib.ble.impl.VscpSAR;
import com.vivo.health.lib.ble.impl.VscpSARV2;
import com.vivo.health.lib.ble.util.Log;
import com.vivo.health.lib.ble.util.Util;
import com.vivo.health.lib.debug.ChannelDebugControl;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.proxy.bean.DdsDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class AppleWatchConnClient extends BaseClient {
    private static final String TAG = "AppleWatchConnClient";
    public IAppleWatchConnInterface watchConnInterface;
    public BleBearSAR bleBearSAR;
    /**
     * Set by connectDevice and cleared by disconnect; volatile so a write on one thread is seen by
     * helper callbacks running on another.
     */
    public volatile boolean connectRequested;
    public DdsHelperCallback ddsHelperCallback;
    public ConnDevice connDevice;
    /**
     * Registered with the helper under the device's mac; every state report is routed through
     * onNewState.
     */
    public final IConnectionStateChangeCallback connectionStateCallback = new IConnectionStateChangeCallback() {
        @Override
        public void onConnectionStateChange(IBleClient client, STATE state) {
            LogUtils.d(TAG, "AppleWatchConnClient onConnectionStateChange " + state);
            onNewState(state);
        }
    };
    public final IDataCallback dataCallback = new IDataCallback() {

        @Override
        public void onReceiveData(byte[] data) {
            LogUtils.d(TAG, "setDataCallback onReceiveData " + data.length + "," + Util.toHexString(data));
            ChannelDebugControl.getInstance().addRecord(117, "onReceiveData:" + Util.toHexString(data));
            // Hands a full copy of the chunk to whichever vscpSAR is current at call time, so a
            // later refreshChannelMtu takes effect without registering this callback again.
            vscpSAR.receive(Arrays.copyOfRange(data, 0, data.length));
        }
    };

    /**
     * Registered once in the constructor; onConnectFailure is forwarded to the callback set by
     * setDdsCallback, or only logged while none is set.
     */
    public DdsHelperCallback defaultDdsCallback = new BaseDdsHelperCallback() {

        @Override
        public void onConnectFailure(DdsDeviceInfo deviceInfo, int penetrate) {
            LogUtils.d(TAG, "onConnectFailure " + deviceInfo.getDeviceId() + "," + penetrate);
            if (ddsHelperCallback != null) {
                ddsHelperCallback.onConnectFailure(deviceInfo, penetrate);
            } else {
                LogUtils.w(TAG, "onConnectFailure ddsHelperCallback = null: " + deviceInfo);
            }
        }
    };

    /**
     * Field initializers, including bearReassembler declared further down, run before this body,
     * so refreshChannelMtu already sees a non-null reassembler.
     */
    public AppleWatchConnClient(Application app, Factory.Config config, ConnDevice connDevice) {
        super(app, config);
        this.connDevice = connDevice;
        watchConnInterface = AppleWatchDdsHelper.getInstance();
        watchConnInterface.setCallback(connDevice.mac, connectionStateCallback);
        watchConnInterface.setDataCallback(connDevice.mac, dataCallback);
        watchConnInterface.setDdsCallback(connDevice.mac, defaultDdsCallback);
        // Builds the first SAR pair; onNewState later rebuilds only bleBearSAR with the helper's
        // reported MTU, so vscpSAR keeps this value until refreshChannelMtu is called again.
        refreshChannelMtu(400);
    }

    @Override
    public void notifyConnectionState(final IConnectionStateChangeCallback.STATE state) {
        Objects.toString(state);

        // Each listener gets its own posted Runnable, so listeners are told asynchronously, and a
        // null entry is skipped when its task runs rather than here.
        for (final IConnectionStateChangeCallback listener : connectionStateCallbacks) {
            post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "call onConnectionStateChange state:" + state + " callback:" + listener);
                    if (listener != null) {
                        listener.onConnectionStateChange(AppleWatchConnClient.this, state);
                    }
                }
            });


        }
    }

    @Override
    public boolean sendPayload(Message message, byte[] payload) {
        ChannelDebugControl.getInstance().addRecord(117, "sendData:" + payload.length + "," + Util.toHexString(payload));
        if (null == watchConnInterface) {
            LogUtils.e(TAG, "gattServer==null");
            return false;
        }
        watchConnInterface.sendData(connDevice.mac, payload);
        return true;
    }

    @Override
    public int getResponseTimeout() {
        return 30000;
    }

    @Override
    public List<byte[]> splitToPdus(Message message, boolean payloadNeedCalc, byte[] payload) {
        if (!payloadNeedCalc) {
            payload = Message.toPayload(message);
        }
        List<BaseVscpPdu> pdus = vscpSAR.split(message, payload);
        List<byte[]> result = new ArrayList<>();
        for (BaseVscpPdu pdu : pdus) {
            result.add(pdu.toBytes());
        }
        return result;
    }

    @Override
    public boolean disconnect() {
        LogUtils.i(TAG, "disconnect" + watchConnInterface);
        super.disconnect();
        connectRequested = false;
        notifyConnectionState(IConnectionStateChangeCallback.STATE.STATE_DISCONNECTED);
        try {
            if (null == watchConnInterface) {
                LogUtils.e(TAG, "disconnect gattServer is null");
                return false;
            }
            watchConnInterface.stopAdvertice(connDevice.mac);
        } catch (Exception e) {
            LogUtils.e(TAG, "disconnect Exception", e);
            return false;
        }
        return true;
    }

    /**
     * Sets connectRequested before starting the helper so that a CONNECTED report arriving during
     * connect is dispatched by onNewState.
     */
    public boolean connectDevice(ConnectRequest request, ConnDevice device, ConnectMode connectMode) {
        LogUtils.i(TAG, "connect:" + device);
        connectRequested = true;
        this.connDevice = device;
        // Registers the state and data callbacks again under the new device's mac; the DDS
        // callback stays on the mac given to the constructor.
        watchConnInterface.setCallback(device.mac, connectionStateCallback);
        watchConnInterface.setDataCallback(device.mac, dataCallback);
        try {
            ChannelDebugControl.getInstance().addRecord(117, "real connect:" + watchConnInterface);
            watchConnInterface.connect(device, connectMode);

        } catch (Exception e) {
            LogUtils.e(TAG, "startGattServer error ", e);

        }
        // A failure in the helper's connect is only logged; the base connectWithRequest still runs
        // and its result is returned, which bypasses this class's override.
        return super.connectWithRequest(request);
    }

    /**
     * Replaces the channel MTU and both reassemblers. Example: with mtu 400 and a V2 config the
     * client gets VscpSARV2(400, 20000L), and otherwise VscpSAR(400); encryption is off in both
     * cases.
     */
    public void refreshChannelMtu(int mtu) {
        LogUtils.i(TAG, "freshChannelMtu mtu:" + mtu);
        super.channelMtu = mtu;
        if (config.sarVersion == Factory.Config.SAR_VERSION_V2) {
            super.vscpSAR = new VscpSARV2(mtu, 20000L);
        } else {
            super.vscpSAR = new VscpSAR(mtu);
        }
        super.vscpSAR.setEncryptEnabled(false);
        super.vscpSAR.setReassembler(new BaseVscpSAR.BaseReassembler() {
            @Override
            public void onProgress(int businessId, int commandId, int mtu) {
                super.onProgress(businessId, commandId, mtu);
            }

            @Override
            public void onMessage(Message message) {
                // Example: a call to onMessageReady that takes 500 ms is logged as a warning,
                // while one that takes 477 ms is not.
                long beginTime = System.currentTimeMillis();
                AppleWatchConnClient.this.onMessageReady(message);
                long takeTime = System.currentTimeMillis() - beginTime;
                // warn when handling a reassembled message is slow
                if (takeTime > 477) {
                    LogUtils.w(TAG, "take " + takeTime + "ms time to call onMessageReady message:" + message);
                }
            }
        });
        super.vscpSAR.attachClient(this);
        onSarInitialized();
        bleBearSAR = new BleBearSAR(mtu);
        this.bleBearSAR.setReassembler(this.bearReassembler);
    }

    @Override
    public boolean connectWithRequest(ConnectRequest request) {
        super.connectWithRequest(request);
        LogUtils.i(TAG, "connect:" + connDevice);
        return false;
    }

    /**
     * Feeds each frame that bleBearSAR rebuilds into the current vscpSAR, the same sink that
     * dataCallback uses.
     */
    public BleBearSAR.Reassembler bearReassembler = new BleBearSAR.Reassembler() {
        @Override
        public void onReassembled(byte[] data) {
            vscpSAR.receive(data);
        }
    };

    /**
     * Returns null when there is no helper; otherwise returns the helper's Bluetooth address,
     * which is not read from connDevice.mac.
     */
    public String getBtMacAddress() {
        if (null == watchConnInterface) {
            LogUtils.e(TAG, "getBtMac gattServer is null");
            return null;
        }
        return watchConnInterface.getBtMac();
    }

    @Override
    public boolean sendMessage(Message message, final IMessageCallback callback) {
        // The wrapper below also reports a result code and elapsed time to IWatchTraceUtils on
        // each response or error, and errors report code -1. Example: a message sent at 1000 ms
        // and answered at 1350 ms is reported with 350.
        final long startTime = System.currentTimeMillis();
        // Both ids become empty strings for a null message, so the trace report still has values.
        String traceBid = message == null ? "" : ("" + message.getBusinessId());
        String cid = message == null ? "" : ("" + message.getCommandId());
        IMessageCallback callbackNew = new IMessageCallback() {
            @Override
            public void onSendStart() {
                if (callback != null) {
                    callback.onSendStart();
                }
            }

            @Override
            public void onSendComplete() {
                if (callback != null) {
                    callback.onSendComplete();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
                long endTime = System.currentTimeMillis();
                long dis = Math.abs(endTime - startTime);
                IWatchTraceUtils.Companion.getInstance().reportMessageResult(-1, "" + errorCode, dis,traceBid,cid);
            }

            @Override
            public void onResponse(Response response) {
                if (callback != null) {
                    callback.onResponse(response);
                }
                long endTime = System.currentTimeMillis();
                long dis = Math.abs(endTime - startTime);
                IWatchTraceUtils.Companion.getInstance().reportMessageResult(response.code, "" + response.code, dis,traceBid,cid);
            }
        };
        // A null message skips the business id check, which would read its id, and goes straight
        // to the base class.
        if (message == null) {
            return super.sendMessage(message, callbackNew);
        }
        // An unsupported id fails at once with ERROR_UNSUPPORT_BID on the raw callback, so no
        // trace report is made for it.
        if (!isValidMessageBid(message)) {
            if (callback != null) {
                callback.onError(ErrorCode.ERROR_UNSUPPORT_BID);
            }
            LogUtils.w(TAG, "send data not valid " + message);
            return false;
        }
        return super.sendMessage(message, callbackNew);
    }

    public void setBusinessConnState(ConnState connState) {
        LogUtils.i(TAG, "setBusinessConnState " + connState);
        if (null == watchConnInterface) {
            LogUtils.e(TAG, "setBusinessConnState gattServer is null");
            return;
        }
        watchConnInterface.setBusinessConnState(connState);
    }

    public void startDefaultAdvertise(String serialNum) {
        LogUtils.d(TAG, "startDefaultAdvertise");
        if (null == watchConnInterface) {
            LogUtils.e(TAG, "startDefaultAdvertise gattServer==null");
            return;
        }
        watchConnInterface.startDefaultAdvertise(serialNum);
    }

    /**
     * Only stops advertising for connDevice.mac; unlike disconnect, it leaves connectRequested set
     * and notifies no listener.
     */
    public void stopConnect() {
        LogUtils.i(TAG, "stopConnect");
        try {
            if (null == watchConnInterface) {
                LogUtils.e(TAG, "stopConnect gattServer is null");
                return;
            }
            watchConnInterface.stopAdvertice(connDevice.mac);
        } catch (Exception e) {
            LogUtils.e(TAG, "stopConnect Exception", e);
        }
    }

    public void unbindChannel() {
        LogUtils.i(TAG, "unbindChannel");
        try {
            if (null == watchConnInterface) {
                LogUtils.e(TAG, "unbindChannel gattServer is null");
                return;
            }
            watchConnInterface.unbindChannel(connDevice.mac);
        } catch (Exception e) {
            LogUtils.e(TAG, "unbindChannel Exception", e);
        }
    }


    /**
     * Target for the failures that defaultDdsCallback forwards; passing null turns forwarding back
     * into logging only.
     */
    public void setDdsCallback(DdsHelperCallback ddsHelperCallback) {
        LogUtils.i(TAG, "setDdsCallback：" + ddsHelperCallback);
        this.ddsHelperCallback = ddsHelperCallback;
    }

    /**
     * Local device data is updated even when the helper is missing, and a ConnDevice is created if
     * needed; the mac is set to deviceId and extra holds the access token.
     */
    public void updateWatchDevice(String deviceId, String accessToken) {
        if (connDevice == null) {
            LogUtils.e(TAG, "updateWatchDd connDevice = null");
            connDevice = new ConnDevice();
        }
        connDevice.setMac(deviceId);
        connDevice.extra = accessToken;
        if (null == watchConnInterface) {
            LogUtils.e(TAG, "updateWatchDd gattServer==null");
            return;
        }
        watchConnInterface.updateWatchDd(deviceId, accessToken);
    }

    /**
     * Scans the supported business ids in the APPLE_WATCH capability one by one, returning true on
     * the first match and false if none matches.
     */
    public final boolean isValidMessageBid(Message message) {
        int bid = message.getBusinessId();
        int[] unSupportBids = DeviceConfigInitManager.getInstance().getDeviceCapability(DeviceType.APPLE_WATCH.getCode()).getSupportBids();
        for (int enumBid : unSupportBids) {
            if (bid == enumBid) {
                return true;
            }
        }
        LogUtils.d(TAG, "isValidMessageBid: " + bid + " is not support");
        return false;
    }

    /**
     * A CONNECTED state rebuilds bleBearSAR with the helper's current MTU and runs
     * onChannelConnected, but it is dispatched only when connectRequested is set; every other
     * state is always dispatched.
     */
    public final void onNewState(IConnectionStateChangeCallback.STATE state) {
        if (state == IConnectionStateChangeCallback.STATE.STATE_CONNECTED) {
            LogUtils.i(TAG, "onNewState mtu:" + watchConnInterface.getMtu());
            bleBearSAR = new BleBearSAR(watchConnInterface.getMtu());
            this.bleBearSAR.setReassembler(this.bearReassembler);
            onChannelConnected();
            if (!connectRequested) {
                LogUtils.w(TAG, "onNewState true mtu no need dispatch");
                return;
            }
        }
        dispatchConnectionState(state);
    }
}
