/*
 * Runs a Wi-Fi check of the connected network on its own looper thread and turns the outcome into
 * three PaymentResult messages for the caller's handler, with what codes 3, 4 and 5. startScan
 * starts two threads: a daemon that waits five seconds, and a scan thread that registers an
 * anonymous listener with VivoWifiEngineManager and then loops. The first listener result and the
 * timeout both call a synchronized report method, and the first of these to run sends all three
 * messages. The shared resultSent flag turns the later call into a no-op, and release quits the
 * looper so the scan thread can end.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;
import com.vivo.wallet.security.scan.utils.WifiDetectUtils;
import com.vivo.wallet.security.scan.wifiengine.data.WifiResultEntity;
import com.vivo.wallet.security.scan.wifiengine.listener.VivoWifiScanListener;
import com.vivo.wallet.security.scan.wifiengine.manager.VivoWifiEngineManager;

public class WlanDetectScanner extends BaseScanner {

    private static final String TAG = "WlanDetectScanner";

    private Thread scanThread;

    private Thread timeoutThread;

    /**
     * Read and set only inside the two synchronized report methods; once true, neither sends
     * again, so the handler gets at most one set of three messages.
     */
    private boolean resultSent = false;
    /**
     * 获取当前连接的Wifi信息
     */
    private WifiResultEntity wifiResult;
    /**
     * 监听回调
     */
    private VivoWifiScanListener scanListener;

    private Looper scanLooper;

    private VivoWifiEngineManager engineManager;

    public WlanDetectScanner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        WLog.d(TAG, "WlanDetectScanner:" + Thread.currentThread().getName());
        startScan();
    }

    public boolean startScan() {
        timeoutThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                    // The listener's isCancelled returns its waiting flag, so this branch runs
                    // only if no scan callback has reported yet; onNetworkState(true) then makes
                    // the listener ignore late callbacks.
                    if (scanThread != null) {
                        if (true == scanListener.isCancelled()) {
                            scanListener.onNetworkState(true);
                            reportTimeout();
                        }
                    }
                } catch (Exception e) {
                    WLog.e(TAG, "WlanDetectScanner mCheckThread error:" + e);
                }
            }
        });
        timeoutThread.setDaemon(true);
        timeoutThread.start();
        scanThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Looper.prepare gives this thread a message queue, and the looper is kept in
                    // scanLooper; Looper.loop blocks until release calls quit, keeping the thread
                    // alive after startWifiScan returns.
                    Looper.prepare();
                    scanLooper = Looper.myLooper();
                    // Gets -1 when Wi-Fi is not connected and 5 once the scan has been scheduled.
                    result = startWifiScan();
                    Looper.loop();
                } catch (Exception e) {
                    WLog.e(TAG, "WlanDetectScanner mDoScanThread error:" + e);
                }
            }
        });
        scanThread.start();
        return true;
    }

    protected synchronized void reportTimeout() {
        if (resultSent) {
            return;
        }
        WLog.d(TAG, "WlanDetectScanner sendTimeOutResult");
        sendEncryptionResult(true);
        sendAccessResult(true);
        sendSecurityResult(true);
        resultSent = true;
    }

    public int startWifiScan() {
        //未连接wifi
        boolean isWifiConnect = WifiDetectUtils.isWifiConnected(context);
        // Returns before any listener or engine manager is created, so no scan callback reports on
        // this path.
        if (!isWifiConnect) {
            WLog.d(TAG, "wifi is not connect");
            return -1;
        }
        scanListener = new VivoWifiScanListener() {
            // waiting stays true until the first of onScanResult or onScanFinished, so only that
            // first callback reports; cancelled comes from onNetworkState and makes both callbacks
            // return early.
            private boolean waiting = true;
            private boolean cancelled = false;

            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanResult(WifiResultEntity entity) {
                if (this.cancelled) {
                    return;
                }
                wifiResult = entity;
                WLog.d(TAG, "WlanDetectScanner onScanEnd:" + String.valueOf(wifiResult));
                if (this.waiting) {
                    this.waiting = false;
                    reportScanResult();
                }
            }

            @Override
            public void onScanFinished(WifiResultEntity entity) {
                if (this.cancelled) {
                    return;
                }
                wifiResult = entity;
                WLog.d(TAG, "WlanDetectScanner onScanStop:" + String.valueOf(wifiResult));
                if (this.waiting) {
                    this.waiting = false;
                    reportScanResult();
                }
            }

            @Override
            public void onNetworkState(boolean networkState) {
                this.cancelled = networkState;
            }

            @Override
            public boolean isCancelled() {
                return this.waiting;
            }
        };
        engineManager = new VivoWifiEngineManager(context);
        engineManager.scheduleScan(0, 4500L, scanListener);
        return 5;
    }

    /**
     * Sends the encryption, access and security results in that order from wifiResult, which both
     * listener callbacks set before calling here.
     */
    public synchronized void reportScanResult() {
        if (resultSent) {
            return;
        }
        sendEncryptionResult(false);
        sendAccessResult(false);
        sendSecurityResult(false);
        resultSent = true;
    }

    /**
     * Reports getMiddleAttackResult as level and what 5: on timeout or for any value but 1 or 2
     * the category is 6 with count 0, while 1 or 2 gives category 0 with count 3, so a value of 2
     * sends level 5, category 0, count 3.
     */
    private void sendSecurityResult(boolean isTimeout) {
        int level = 5;
        int count = 0;
        int errId = 6;
        if (!isTimeout) {
            int middleAttackResult = wifiResult.getMiddleAttackResult();
            if (1 == middleAttackResult || 2 == middleAttackResult) {
                errId = 0;
                count = 3;
            }
        }
        PaymentResult result = new PaymentResultBuilder()
                .withStatus(1)
                .withLevel(level)
                .withCategory(errId)
                .withCount(count)
                .build();
        Message msg = handler.obtainMessage();
        msg.what = 5;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * 可疑设备接入 ARP
     */
    private void sendAccessResult(boolean isTimeout) {
        // Same rule keyed on getArpResult with level and what 4: an ARP result of 1 gives category
        // 0 and count 3, while 0 or a timeout gives category 6 and count 0.
        int level = 4;
        int count = 0;
        int errId = 6;
        if (!isTimeout) {
            int arpResult = wifiResult.getArpResult();
            if (1 == arpResult || 2 == arpResult) {
                errId = 0;
                count = 3;
            }
        }
        PaymentResult result = new PaymentResultBuilder()
                .withStatus(1)
                .withLevel(level)
                .withCategory(errId)
                .withCount(count)
                .build();
        Message msg = handler.obtainMessage();
        msg.what = 4;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * 可疑设备接入
     */
    private void sendEncryptionResult(boolean isTimeout) {
        // Same rule keyed on getEvilDeviceResult, sent as level and what 3.
        int level = 3;
        int count = 0;
        int errId = 6;
        if (!isTimeout) {
            int evilDeviceResult = wifiResult.getEvilDeviceResult();
            if (1 == evilDeviceResult || 2 == evilDeviceResult) {
                errId = 0;
                count = 3;
            }
        }
        PaymentResult result = new PaymentResultBuilder()
                .withStatus(1)
                .withLevel(level)
                .withCategory(errId)
                .withCount(count)
                .build();
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    public void release() {
        if (wifiResult != null) {
            wifiResult = null;
        }
        // Quitting the looper lets Looper.loop return, so the scan thread's run method can finish.
        scanLooper.quit();
        if (engineManager != null)
            engineManager = null;
    }

    /**
     * Sends an explicit broadcast to the named receiver component with a status extra of 0; it
     * uses no scanner state.
     */
    public static void disConnectWlan(Context context) {
        WLog.d(TAG, "disConnectWlan()");
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.android.wifisettings", "com.android.wifisettings.wifi.WifiDetectReceiver");
        intent.setComponent(componentName);
        intent.setAction("com.iqooSecureservice.wifidetect");
        intent.putExtra("status", 0);
        context.sendBroadcast(intent);
    }
}
