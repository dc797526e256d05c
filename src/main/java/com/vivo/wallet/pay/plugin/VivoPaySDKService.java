/*
 * Relays payment results from inside the app to remote SDK clients that bound to this service.
 * Each client registers a callback through the binder. The callback is held in a
 * RemoteCallbackList and counted in a static counter that other classes read. The receiver set up
 * in onCreate gets a local broadcast carrying the result, an identity and order details. It finds
 * the first registered callback whose order id equals that identity, delivers the result, reports
 * it and drops that callback. The counter goes down on delivery or client death and is reset to
 * zero in onDestroy.
 */
package com.vivo.wallet.pay.plugin;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.pay.IVivoPay;
import com.vivo.wallet.pay.IVivoPayRemoteServiceCallback;
import com.vivo.wallet.pay.plugin.model.PayResultCodeInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 接收支付结果广播，并回调给对应的SDK客户端
 */
public class VivoPaySDKService extends Service {
    private static final String TAG = "VivoPaySDKService";
    /**
     * Public and static so other classes can read it; the bridge activity reports it. It is raised
     * on each registerCallback, lowered when a result is delivered or a client dies, and zeroed in
     * onDestroy.
     */
    public static AtomicInteger connectionCount = new AtomicInteger(0);
    private BroadcastReceiver taskFinishReceiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * The anonymous subclass hooks client death so the counter follows the callbacks that are
     * still alive.
     */
    private RemoteCallbackList<IVivoPayRemoteServiceCallback> callbackList
            = new RemoteCallbackList() {
        @Override
        public void onCallbackDied(IInterface callback, Object cookie) {
            handleCallbackDied((IVivoPayRemoteServiceCallback) callback, cookie);
        }

        public void handleCallbackDied(IVivoPayRemoteServiceCallback callback, Object cookie) {
            WLog.v(TAG, "RemoteCallbackList onCallbackDied !!!!!!!!!!!!!");
            // A dead client can never receive a result, so it no longer counts as a connection.
            connectionCount.decrementAndGet();
            super.onCallbackDied(callback, cookie);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Runs for each local broadcast with the task-finish action. The sender omits the identity
        // extra when its order id is empty; identity is then null and no callback can match.
        taskFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                WLog.v(TAG, "broadcastReceiver receive info");
                String identity = intent.getStringExtra("key_identity_key");
                String response = intent.getStringExtra("payResultresponse");
                String outTradeOrderNo = intent.getStringExtra("outTradeOrderNo");
                String inTradeNo = intent.getStringExtra("intradeno");
                int sdkVersion = intent.getIntExtra("sdkversion", 0);
                String packageName = intent.getStringExtra("thirdapppackagename");
                WLog.v(TAG, "VivoPaySDKService broadcastReceiver info: "
                        + " identity==" + identity + "  response==" + response);
                try {
                    // beginBroadcast snapshots the registered callbacks. It throws
                    // IllegalStateException if a broadcast is already open, and the outer catch
                    // logs that.
                    int count = callbackList.beginBroadcast();
                    try {
                    for (int i = 0; i < count; i++) {
                        IVivoPayRemoteServiceCallback callback = callbackList.getBroadcastItem(i);
                        try {
                            String callbackIdentity = callback.getOrderId();
                            // Only the first callback whose order id equals the identity gets the
                            // result, and break stops the loop after it. Example: with callbacks
                            // for orders A and B and identity B, A is skipped and B gets
                            // onPayError with the result JSON.
                            if (callbackIdentity.equals(identity)) {
                                callback.onPayError(response);
                                reportPayResult(response, outTradeOrderNo, inTradeNo, packageName, sdkVersion);
                                // Unregistering inside the loop is allowed because the loop reads
                                // the snapshot taken by beginBroadcast. The served client is
                                // removed so it gets no later results.
                                callbackList.unregister(callback);
                                connectionCount.decrementAndGet();
                                break;
                            }
                        } catch (RemoteException e) {
                            // A failing remote call on one client is logged and the loop goes on
                            // to the next callback.
                            WLog.e(TAG, " RemoteException ServiceCallback failed:" + e.getMessage());
                        }
                    }
                    } finally {
                        // Each beginBroadcast must be paired with finishBroadcast, or the next
                        // broadcast would throw.
                        callbackList.finishBroadcast();
                    }
                } catch (IllegalStateException e) {
                    WLog.e(TAG, "IllegalStateException ServiceCallback failed:" + e.getMessage());
                }
            }
        };
        localBroadcastManager.registerReceiver(taskFinishReceiver, new IntentFilter("com.vivo.wallet.pay.plugin.bc.taskfinish"));
    }

    @Override
    public void onDestroy() {
        if (localBroadcastManager != null) {
            // Removes the receiver registered in onCreate so it no longer fires for this destroyed
            // service.
            localBroadcastManager.unregisterReceiver(taskFinishReceiver);
        }
        // kill unregisters all callbacks and makes later registrations fail, so the counter is set
        // to zero to match.
        callbackList.kill();
        connectionCount.set(0);
        WLog.i(TAG, "onDestroy !!!!!!");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * The binder returned to every client from onBind; only registerCallback changes any state.
     */
    Binder binder = new IVivoPay.Stub() {
        @Override
        public String getResult() throws RemoteException {
            return null;
        }

        @Override
        public void registerCallback(IVivoPayRemoteServiceCallback cb) throws RemoteException {
            // The counter is raised before the callback is added; getListenerCount is called here
            // only for its log line.
            connectionCount.incrementAndGet();
            callbackList.register(cb);
            getListenerCount();

        }

        @Override
        public void unregisterCallback(IVivoPayRemoteServiceCallback cb) throws RemoteException {
            WLog.v(TAG, "IVivoPay.Stub :unregisterCallback");
        }

        @Override
        public void bindToken(IBinder callerToken, String serialNum) throws RemoteException {
        }

        @Override
        public String query(String data) throws RemoteException {
            return null;
        }

        @Override
        public String execute(String data) throws RemoteException {
            return null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Looks up the calling app's package from the binder's calling uid for logging only;
            // dispatch then goes to the stub unchanged.
            String packageName = getPackageNameForUid(getCallingUid());
            WLog.v(TAG, "client packageName==" + packageName);
            return super.onTransact(code, data, reply, flags);
        }
    };

    /**
     * 获取当前服务注册listener消息列表的大小(实际上就是客户端数)
     *
     * @return 当前注册的listener个数
     */
    int getListenerCount() {
        // Reads how many callbacks are registered without opening a broadcast.
        int count = callbackList.getRegisteredCallbackCount();
        WLog.v(TAG, "getListenerListSize, current size:" + count);
        return count;
    }

    private String getPackageNameForUid(int uid) {
        PackageManager pm = getPackageManager();
        String[] packages = pm.getPackagesForUid(uid);
        // A uid shared by several packages yields several names and only the first is used; an
        // unknown uid gives an empty string.
        if (packages != null && packages.length > 0) {
            return packages[0];
        }
        return "";
    }

    private void reportPayResult(String payJsonStr, String outTradeOrderNo, String inTradeNo, String packageName, int sdkVersion) {
        //get resultCode and build report
        if (!TextUtils.isEmpty(payJsonStr)) {
            try {
                Gson gson = new Gson();
                PayResultCodeInfo info = gson.fromJson(payJsonStr, PayResultCodeInfo.class);
                ArrayMap<String, String> param = new ArrayMap<>();
                // Code and message come from the parsed result JSON; the order numbers, package
                // and SDK version come from the broadcast extras.
                param.put("result_code", String.valueOf(info.getPayResultCode()));
                param.put("package", packageName);
                param.put("vivopay_result", info.getPayResultInfo());
                param.put("vivopay_sdk_version", String.valueOf(sdkVersion));
                param.put("out_orderid", outTradeOrderNo);
                param.put("orderid", inTradeNo);
                WLog.i(TAG, param.toString());
                DataReportUtils.traceReport("180|001|55|033", param,
                        1);
            } catch (JsonSyntaxException e) {
                WLog.e(TAG, "sdk service dataReport json error: " + e.getMessage());
            }
        }
    }
}
