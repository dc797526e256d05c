/*
 * Sends scan trigger, quit and scan-config requests to the remote trigger service in AIE_PACKAGE,
 * binding to it on demand. Every public call becomes a Message on a lazily created HandlerThread,
 * so the binder calls run on one worker thread in order. Requests that arrive before the binder is
 * attached are copied into pendingMessages, a bind is started, and they are replayed once
 * onServiceConnected delivers the binder. Each dispatched message reschedules an idle release that
 * unbinds and quits the worker thread. Config calls block the caller on a latch for up to 4
 * seconds, waiting for the service's boolean reply.
 */
package com.vivo.aiengine.find.device.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aiengine.find.device.sdk.IScanTrigger;
import com.vivo.aiengine.find.device.sdk.MessageCallback;
import com.vivo.aiengine.find.device.sdk.ScanTrigger;
import com.vivo.aiengine.find.device.sdk.config.BleConfig;
import com.vivo.aiengine.find.device.sdk.config.WifiConfig;
import com.vivo.aiengine.find.device.sdk.impl.util.LogUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描触发类的实现
 */
public class TriggerImpl extends ScanTrigger implements ServiceConnection {
    /**
     * Guards creation, use and teardown of msgHandler across caller threads and the worker thread.
     */
    private final Object lock = new Object(); // 锁
    private Context appContext;
    /**
     * Null until attachBinder runs; while it is null, requests are queued and a bind is started.
     */
    private IScanTrigger scanTrigger; // 服务端
    private Handler msgHandler; // 处理handler
    private int scanState = 0;
    private long lastTriggerTime = 0;
    /**
     * Requests waiting for the binder; only touched from MsgHandler on the worker thread and
     * replayed in arrival order.
     */
    private LinkedList<Message> pendingMessages = new LinkedList<Message>();

    public TriggerImpl(Context context) {
        this.appContext = context;
    }

    @Override
    public void triggerBleScan(long timeout) {
        /*
          触发bleScan
         */
        postTriggerScan(1, timeout);
    }

    @Override
    public void triggerWifiScan(long timeout) {
        /*
          触发wifiScan
         */
        postTriggerScan(2, timeout);
    }

    @Override
    public void triggerBleAndWifiScan(long timeout) {
        /*
         * 触发bleAndWifi扫描
         */
        postTriggerScan(3, timeout);
    }

    @Override
    public void quitScan() {
        /*
          结束扫描
         */
        postCommand(2);
    }

    private void postTriggerScan(int type, long timeout) {
        // what 1 carries the scan type in arg1 (1 BLE, 2 WiFi, 3 both) and the timeout boxed as a
        // Long in obj.
        dispatchMessage(1, type, 0, timeout);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder goes to the worker thread as what 4, so attachment and the pending replay run
        // in order with other requests.
        dispatchMessage(4, 0, 0, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // what 5 never creates a handler; the binder field is also cleared right away on this
        // thread.
        postCommand(5);
        this.scanTrigger = null;
        scanState = 0;
        lastTriggerTime = 0;
    }

    private void postCommand(int what) {
        dispatchMessage(what, 0, 0, null);
    }

    private boolean dispatchMessage(int what, int arg1, int arg2, Object obj) {
        // Without the support flag nothing is queued and false is returned, which the config calls
        // pass back to their caller.
        if (!isScanTriggerSupported()) {
            return false;
        }
        synchronized (lock) {
            // A new worker thread is created on demand, except for what 5, so a disconnect after
            // release does not start a thread.
            if (msgHandler == null && what != 5) {
                final HandlerThread thread = new HandlerThread("TriggerImpl" + System.currentTimeMillis());
                thread.start();
                Looper looper = thread.getLooper();
                if (looper != null) {
                    msgHandler = new MsgHandler(looper);
                }
            }
            if (msgHandler != null) {
                msgHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
                // Every message pushes back the what 3 release: 2 seconds after a quit, 20 seconds
                // after anything else. Example: a trigger at t=0 and another at t=15 s release the
                // service at t=35 s.
                long delay = what == 2 ? 2000 : 20000;
                msgHandler.removeMessages(3);
                msgHandler.sendEmptyMessageDelayed(3, delay);
            }
        }
        return true;
    }

    private Message copyMessage(Message src) {
        // A handled Message is recycled after handleMessage returns, so a copy is queued instead
        // of the original.
        Message message = msgHandler.obtainMessage();
        message.what = src.what;
        message.arg1 = src.arg1;
        message.arg2 = src.arg2;
        message.obj = src.obj;
        return message;
    }

    private void handleTrigger(Message msg) {
        if (msg == null && !(msg.obj instanceof Long)) {
            return;
        }
        final int type = msg.arg1;
        // The timeout arrives boxed as a Long from postTriggerScan.
        long timeout = (long) msg.obj;
        if (scanTrigger != null) {
            scanState = 0;
            lastTriggerTime = 0;
            try {
                LogUtil.d("TriggerImpl", "trigger, type = " + type + ", timeout = " + timeout);
                // A failed remote call is only logged and not retried.
                scanTrigger.triggerScan(appContext.getPackageName(), type, timeout, null);
            } catch (Exception e) {
                LogUtil.e("TriggerImpl", "TriggerScan err", e);
            }

        } else {
            Message pendingMsg = copyMessage(msg);
            pendingMessages.add(pendingMsg);
            bindScanService();
        }
    }

    private void handleConfigRequest(Message msg, String action) {
        if (msg == null || !(msg.obj instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) msg.obj;
        // The Bundle stays in this process, so this is the same ResultCallback object the caller
        // waits on.
        ResultCallback resultCallback = (ResultCallback) bundle.getSerializable("callback");
        if (scanTrigger != null) {
            try {
                // Removed before the Bundle crosses the binder, leaving only the config string to
                // send.
                bundle.remove("callback");
                scanTrigger.request(appContext.getPackageName(), action, bundle, new MessageCallback.Stub() {
                    @Override
                    public void onComplete(Bundle complete) throws RemoteException {
                        // The reply sets result before releasing the latch, so the waiting caller
                        // reads it once await returns.
                        resultCallback.result = complete.getBoolean(FindDeviceConstants.K_RESULT_BOOL, false);
                        resultCallback.latch.countDown();
                    }
                });
            } catch (Exception e) {
                LogUtil.e("TriggerImpl", "config change err", e);
                // A failed remote call releases the caller at once with result still false.
                resultCallback.latch.countDown();
            }
        } else {
            Message pendingMsg = copyMessage(msg);
            pendingMessages.add(pendingMsg);
            // A queued request keeps its ResultCallback, but a caller whose 4-second wait ends
            // first has already returned false.
            bindScanService();
        }
    }

    private void handleQuitScan() {
        scanState = 0;
        lastTriggerTime = 0;
        if (scanTrigger != null) {
            try {
                scanTrigger.quitScan(appContext.getPackageName(), null);
            } catch (Exception e) {
                LogUtil.e("TriggerImpl", "quit scan err", e);
            }
        }
    }

    private void bindScanService() {
        LogUtil.d("TriggerImpl", "try bind");
        final Intent intent = new Intent(FindDeviceConstants.SERVICE_ACTION_TRIGGER_SCAN);
        intent.setPackage(FindDeviceConstants.AIE_PACKAGE);
        try {
            // Binds by action plus package; exceptions from bindService are ignored.
            appContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // ignore
        }
    }

    private void releaseService() {
        if (scanTrigger != null) {
            // 绑定成功才解绑
            try {
                appContext.unbindService(this);
            } catch (Exception e) {
                // ignore
            }
        }
        detachBinder();
        synchronized (lock) {
            if (msgHandler != null) {
                // quitSafely lets messages already due finish, and the null handler makes the next
                // dispatch start a fresh thread.
                msgHandler.getLooper().quitSafely();
                msgHandler = null;
            }
        }
    }

    private void attachBinder(IBinder service) {
        try {
            scanTrigger = IScanTrigger.Stub.asInterface(service);
        } catch (Exception e) {
            // ignore
        }
        LogUtil.d("TriggerImpl", "pending msg size = " + pendingMessages.size());
        // Replayed onto the same handler in arrival order, so they run after this message with
        // scanTrigger already set.
        for (Iterator<Message> iterator = pendingMessages.iterator(); iterator.hasNext(); ) {
            Message pendingMsg = iterator.next();
            msgHandler.sendMessage(pendingMsg);
            iterator.remove();
        }
    }

    private void detachBinder() {
        scanTrigger = null;
    }

    private void putJsonField(String name, String value, JSONObject json) {
        // Null or empty values are left out of the JSON.
        if (!TextUtils.isEmpty(value)) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                LogUtil.e("TriggerImpl", "check err", e);
            }
        }
    }

    @Override
    public boolean addBleScanConfig(BleConfig config) {
        // Builds the add JSON: strings only when non-empty, plus the package name, the three
        // flags, and include_connected always true.
        JSONObject json = new JSONObject();
        putJsonField("uuid", config.uuid, json);
        putJsonField("name_regex", config.nameRegex, json);
        putJsonField("custom_data", config.customData, json);
        putJsonField("package", appContext.getPackageName(), json);
        try {
            json.put("screen_off_enable", config.screenOffEnable);
            json.put("ignore_time", config.ignoreTime);
            json.put("game_mode", config.gameMode);
            // 包含已连接的设备
            json.put("include_connected", true);
        } catch (JSONException e) {
            LogUtil.e("TriggerImpl", "ble parse err", e);
        }
        return addBleScanConfig(json.toString());
    }

    @Override
    public boolean addBleScanConfig(String configJson) {
        Bundle bundle = new Bundle();
        bundle.putString(FindDeviceConstants.K_BLE_CONFIG_CHANGE, configJson);
        ResultCallback resultCallback = new ResultCallback();
        bundle.putSerializable("callback", resultCallback);
        // what 8 maps to ACTION_REGISTER_BLE_TRIGGER on the worker thread.
        if (!dispatchMessage(8, 0, 0, bundle)) {
            return false;
        }
        try {
            // Waits up to 4 seconds; after a timeout or interrupt it returns whatever result
            // holds, which stays false unless the reply arrived.
            resultCallback.latch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            //ignore
        }
        return resultCallback.result;
    }

    @Override
    public boolean removeBleScanConfig(BleConfig config) {
        // The remove JSON carries only the string fields and the package, without the flags.
        JSONObject json = new JSONObject();
        putJsonField("uuid", config.uuid, json);
        putJsonField("name_regex", config.nameRegex, json);
        putJsonField("custom_data", config.customData, json);
        putJsonField("package", appContext.getPackageName(), json);
        return removeBleScanConfig(json.toString());
    }

    @Override
    public boolean removeBleScanConfig(String configJson) {
        Bundle bundle = new Bundle();
        ResultCallback resultCallback = new ResultCallback();
        bundle.putSerializable("callback", resultCallback);
        bundle.putString(FindDeviceConstants.K_BLE_CONFIG_CHANGE, configJson);
        // what 9 maps to ACTION_UNREGISTER_BLE_TRIGGER.
        if (!dispatchMessage(9, 0, 0, bundle)) {
            return false;
        }
        try {
            resultCallback.latch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            //ignore
        }
        return resultCallback.result;
    }

    @Override
    public boolean addWifiScanConfig(WifiConfig config) {
        JSONObject json = new JSONObject();
        // Keys here are SSID_regex, custom_data and package, each written only when non-empty.
        putJsonField("SSID_regex", config.ssidRegex, json);
        putJsonField("custom_data", config.customData, json);
        putJsonField("package", appContext.getPackageName(), json);
        return addWifiScanConfig(json.toString());
    }

    @Override
    public boolean addWifiScanConfig(String configJson) {
        Bundle bundle = new Bundle();
        ResultCallback resultCallback = new ResultCallback();
        bundle.putSerializable("callback", resultCallback);
        bundle.putString(FindDeviceConstants.K_WIFI_CONFIG_CHANGE, configJson);
        // what 10 maps to ACTION_REGISTER_WIFI_TRIGGER; the wait below follows the same 4-second
        // rule.
        if (!dispatchMessage(10, 0, 0, bundle)) {
            return false;
        }
        try {
            resultCallback.latch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            //ignore
        }
        return resultCallback.result;
    }

    @Override
    public boolean removeWifiScanConfig(WifiConfig config) {
        JSONObject json = new JSONObject();
        putJsonField("SSID_regex", config.ssidRegex, json);
        putJsonField("custom_data", config.customData, json);
        putJsonField("package", appContext.getPackageName(), json);
        return removeWifiScanConfig(json.toString());
    }

    @Override
    public boolean removeWifiScanConfig(String configJson) {
        Bundle bundle = new Bundle();
        ResultCallback resultCallback = new ResultCallback();
        bundle.putSerializable("callback", resultCallback);
        bundle.putString(FindDeviceConstants.K_WIFI_CONFIG_CHANGE, configJson);
        // what 11 maps to ACTION_UNREGISTER_WIFI_TRIGGER.
        if (!dispatchMessage(11, 0, 0, bundle)) {
            return false;
        }
        try {
            resultCallback.latch.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            //ignore
        }
        return resultCallback.result;
    }

    /**
     * 检测是否支持ScanTrigger
     */
    public boolean isScanTriggerSupported() {
        // aie 的 meta-data 标志为true，方可使用ScanTrigger功能
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(FindDeviceConstants.AIE_PACKAGE, PackageManager.GET_META_DATA);
            // True only when AIE_PACKAGE is installed and its meta-data sets the support flag; a
            // missing package falls through to false.
            return appInfo != null && appInfo.metaData != null && appInfo.metaData.getBoolean("com.vivo.aiengine.scan.trigger.support", false);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return false;
    }

    /**
     * Travels in the request Bundle as a Serializable, so the worker thread can fill result and
     * release the caller's latch.
     */
    static class ResultCallback implements Serializable {
        private boolean result = false;
        /**
         * One-shot latch, counted down by the reply or by a failed remote call.
         */
        private CountDownLatch latch = new CountDownLatch(1);

        private ResultCallback() {
        }
    }

    class MsgHandler extends Handler {
        public MsgHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            LogUtil.d("TriggerImpl", "handle what = " + msg.what);
            // Codes: 1 trigger, 2 quit, 3 idle release, 4 binder attached, 5 binder lost, 8 to 11
            // config add or remove for BLE and WiFi.
            switch (msg.what) {
                case 1:
                    handleTrigger(msg);
                    break;
                case 2:
                    handleQuitScan();
                    break;
                case 3:
                    releaseService();
                    break;
                case 4:
                    if (msg.obj instanceof IBinder) {
                        attachBinder((IBinder) msg.obj);
                    }
                    break;
                case 5:
                    detachBinder();
                    break;
                case 8:
                    // 注册ble配置
                    handleConfigRequest(msg, FindDeviceConstants.ACTION_REGISTER_BLE_TRIGGER);
                    break;
                case 9:
                    handleConfigRequest(msg, FindDeviceConstants.ACTION_UNREGISTER_BLE_TRIGGER);
                    break;
                case 10:
                    handleConfigRequest(msg, FindDeviceConstants.ACTION_REGISTER_WIFI_TRIGGER);
                    break;
                case 11:
                    handleConfigRequest(msg, FindDeviceConstants.ACTION_UNREGISTER_WIFI_TRIGGER);
                    break;
                default:
                    break;
            }
        }
    }
}
