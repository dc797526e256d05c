/*
 * Asks an external service through VH.vinvoke for a DNS status and posts one PaymentResult with
 * what 6 to the handler. startScan starts a daemon timeout thread and a scan thread that creates
 * the DnsCallback and makes the call. The timeout thread and the callback's a method both lock the
 * callback object, so at most one of them sends. If a runs first, the result goes out and the
 * timeout does nothing; if the timeout runs first, it cancels the callback, and a later call to a
 * returns without reporting.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.vivosec.ac.Callback;
import com.baidu.vivosec.ac.VH;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;

public class WlanDnsScanner extends BaseScanner {

    private static final String TAG = "WlanDnsScanner";

    private Thread scanThread;

    private Thread timeoutThread;

    /**
     * Static and replaced on each startDnsCheck, so all instances share it and the timeout thread
     * locks whichever callback is current.
     */
    private static DnsCallback callback;
    /**
     * Starts at 6 and becomes 0 only when the callback receives 1; sendResult sends it as the
     * category.
     */
    private int dnsResultCode = 6;

    public WlanDnsScanner(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        startScan();
        WLog.d(TAG, "WlanDnsScanner:" + Thread.currentThread().getName());
    }

    /**
     * 将超时的结果发给主线程
     */
    private void sendTimeOutResult() {
        // The timeout result has the same level, what and category as a DNS value other than 1,
        // with count 0.
        WLog.d(TAG, "sendTimeOutResult");
        Message message = handler.obtainMessage();
        PaymentResult result = new PaymentResultBuilder()
                .withStatus(1)
                .withLevel(6)
                .withCategory(6)
                .withCount(0)
                .build();
        message.what = 6;
        message.obj = result;
        handler.sendMessage(message);
    }

    public boolean startScan() {
        timeoutThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                    if (scanThread != null) {
                        synchronized (callback) {
                            // resultReceived is set under this same lock in a, so this check and
                            // the cancel cannot interleave with a result being recorded.
                            if (!callback.isResultReceived()) {
                                callback.setCancelled(true);
                                sendTimeOutResult();
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                }
            }
        });
        timeoutThread.setDaemon(true);
        timeoutThread.start();
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    startDnsCheck();
                } catch (Exception e) {
                    WLog.d(TAG, "sleep interrupted when doing WlanDnsScanner");
                }
            }
        });
        scanThread.start();
        return true;
    }

    public int startDnsCheck() {
        callback = new DnsCallback();
        VH.vinvoke(100018, "getDnsIPStatus", callback,
                new Class[]{int.class}, Integer.valueOf(4));
        return 5;
    }

    /**
     * Example: a resultValue of 1 sets dnsResultCode to 0, giving category 0 and count 3; any
     * other value leaves 6, giving category 6 and count 0, and both level and what are 6.
     */
    public void sendResult() {
        int errId = dnsResultCode;
        int level = 6;
        int count = 0;
        Message msg = handler.obtainMessage();
        if (dnsResultCode == 0) {
            count = count + 3;
        }
        PaymentResult result = new PaymentResultBuilder()
                .withStatus(1)
                .withLevel(level)
                .withCategory(errId)
                .withCount(count)
                .build();
        msg.what = level;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    public class DnsCallback extends Callback {

        private boolean cancelled = false;
        private boolean resultReceived = false;

        @Override
        public Object a(Object... objects) {
            synchronized (this) {
                // Set by the timeout thread after it has sent its own result; returning here keeps
                // a second message from reaching the handler.
                if (cancelled) {
                    return 5;
                }
                int resultValue = (Integer) objects[0];
                WLog.d(TAG, "WlanDnsScanner resultValue:" + resultValue);
                if (1 == resultValue) {
                    dnsResultCode = 0;
                }
                resultReceived = true;
            }
            // Runs after the lock is released, so the handler send does not hold the callback
            // lock.
            sendResult();
            return super.a(objects);
        }

        @Override
        public Object b(Object... objects) {
            return super.b(objects);
        }

        @Override
        public Object c(Object... objects) {
            // The error path only logs and never sets resultReceived, so the timeout thread later
            // sends the timeout result.
            int errcode = (Integer) objects[0];
            WLog.d(TAG, "TAG_WLAN_DNS onError:" + errcode);
            return super.c(objects);
        }

        public void setCancelled(boolean cancel) {
            this.cancelled = cancel;
        }

        public boolean isResultReceived() {
            return resultReceived;
        }
    }
}
