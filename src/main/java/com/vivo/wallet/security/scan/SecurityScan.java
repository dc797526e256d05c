/*
 * A process-wide singleton runs one security scan at a time and gathers its results. startScan2
 * binds either to an external package's scanning service, when that package is installed at a high
 * enough version, or to the local RemoteService. The connection callback then registers a binder
 * listener, and each result it receives is passed to the Handler, which stores it. A result of
 * item type 32 ends the scan: the risk flag and all results are saved on a pool thread, the risky
 * results are posted on EventBus, two reports are sent, and stopScan unregisters and unbinds.
 * Callers read resultMap and scannedTags and remove entries by id or tag.
 */
package com.vivo.wallet.security.scan;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.PreferenceManager;
import com.vivo.safecenter.aidl.payment.IOnMessageListener;
import com.vivo.safecenter.aidl.payment.IPaymentInterface;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.threadpool.ThreadPool;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.RemoteService;
import com.vivo.wallet.security.scan.utils.SecurityScanResultUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

public class SecurityScan {

    /**
     * Volatile so that the unsynchronized first read in getInstance never sees a half-constructed
     * object under double-checked locking.
     */
    public static volatile SecurityScan instance;
    /**
     * Empty array used only as the monitor for creating the singleton.
     */
    public static final byte[] LOCK = new byte[0];

    public Context context;
    public PaymentServiceConn serviceConn;
    public IPaymentInterface paymentInterface;
    /**
     * Counts every result the handler processes since construction; it feeds only the debug log.
     */
    public int scanItemsCount;
    /**
     * -1 until the first startScan2 call decides and caches it: 1 binds to the external package's
     * service, 0 to the local RemoteService. Both reports send type 0 for mode 1 and 1 otherwise.
     */
    public int safeCenterMode;
    /**
     * Time of the last bind attempt; startScan2 rejects calls made within 30 seconds of it.
     */
    public long lastScanTime;
    public boolean bound;
    /**
     * Set on every startScan2 call, including throttled ones; both reports measure elapsed time
     * from it.
     */
    public long scanStartTime;
    /**
     * Only results with a risk count above zero land here and in resultMap, while results keeps
     * every item for saving.
     */
    public SecurityScanResultEvent resultEvent;
    public ArrayList<PaymentResult> results;
    public List<String> scannedTags;
    /**
     * Keyed by result id; callers take entries out through removeResult.
     */
    public ConcurrentHashMap<Integer, PaymentResult> resultMap;

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists.
     */
    public static SecurityScan getInstance() {
        if (instance != null) return instance;
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SecurityScan();
            }
        }
        return instance;
    }

    public SecurityScan() {
        serviceConn = new PaymentServiceConn();
        scanItemsCount = 0;
        safeCenterMode = -1;
        lastScanTime = 0;
        bound = false;

        resultEvent = new SecurityScanResultEvent();
        results = new ArrayList<>();
        scannedTags = Collections.synchronizedList(new ArrayList<String>());
        resultMap = new ConcurrentHashMap<>();

        // Keeps the application context, so the long-lived singleton holds no Activity.
        context = CommonInit.INSTANCE.getContext().getApplicationContext();
    }

    /**
     * Returns true only when the package lookup succeeds and its versionCode is at least 2024. A
     * missing package throws inside the try, is logged and leaves packageInfo null, which gives
     * false. For example, versionCode 2023 gives false and 2024 gives true.
     */
    public final boolean isSafeCenterInstalled(Context context) {
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            packageInfo = pm.getPackageInfo("com.vivo.safecenter", 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            WLog.e("SecurityScan", "Exception:" + e);
        }

        if (packageInfo == null) {
            return false;
        }

        if (versionCode < 2024) {
            return false;
        }

        return true;
    }

    /**
     * The remote service calls onScanResult on a binder thread. Wrapping the result in a what=1
     * message means all scan state changes happen on the handler's thread. onMessage is ignored.
     */
    public IOnMessageListener listener = new IOnMessageListener.Stub() {
        @Override
        public void onScanResult(PaymentResult paymentResult) {
            Message msg = getHandler().obtainMessage(1, paymentResult);
            msg.sendToTarget();
        }

        @Override
        public void onMessage(PaymentResult paymentResult) {
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that first
     * calls getInstance. Messages other than what=1 fall through to the default handling.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                super.handleMessage(msg);
                return;
            }
            scanItemsCount++;
            WLog.d("SecurityScan", "mScanItemsCount=" + scanItemsCount + ",msg:" + msg.obj);
            PaymentResult result = (PaymentResult)msg.obj;
            results.add(result);
            // A risk count of 2 adds the result to resultEvent and resultMap, while a count of 0
            // leaves it only in results.
            if (result.getRiskCount() > 0) {
                resultEvent.add(result);
                resultMap.put(result.id, result);
            }

            // 收到类型 32 的结果时结束扫描
            if (result.getItemType() == 32) {
                // Captured as a final local so the pool thread saves the flag computed here,
                // matching the event posted below.
                final boolean hasRisks = hasRiskResults();
                WLog.d("SecurityScan", "hasRisks=" + hasRisks);
                // Writing the preference and saving results run on the thread pool, keeping disk
                // work off the handler thread.
                ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // 记录风险结果
                        PreferenceManager.getInstance().putBoolean("com.vivo.wallet.spkey.SECURITY_SCAN_RISK", hasRisks);

                        // 保存扫描结果
                        SecurityScanResultUtil.getInstance().saveScanResults(results);
                    }
                });

                // The event goes out before stopScan. Because stopScan clears the handler queue,
                // any results still queued after this one are dropped.
                EventBus.getDefault().post(resultEvent);
                reportScanTime();
                reportScanResult(resultEvent);
                stopScan();
            }
        }
    };

    private IPaymentInterface getPaymentInterface() {
        return paymentInterface;
    }

    private void setPaymentInterface(IPaymentInterface paymentInterface) {
        this.paymentInterface = paymentInterface;
    }

    private Handler getHandler() {
        return handler;
    }

    private IOnMessageListener getListener() {
        return listener;
    }

    private void setBound(boolean bound) {
        this.bound = bound;
    }

    public ConcurrentHashMap<Integer, PaymentResult> getResultMap() {
        return resultMap;
    }

    public List<String> getScannedTags() {
        return scannedTags;
    }

    /**
     * Looks only at the risky results in resultEvent and returns true at the first one whose item
     * type is in the fixed set. An empty or null list gives false.
     */
    public final boolean hasRiskResults() {
        ArrayList<PaymentResult> results = resultEvent.getResults();
        if (results == null || results.isEmpty()) {
            return false;
        }

        for (PaymentResult result : results) {
            if (result.getItemType() == 3 || result.getItemType() == 4 ||
                    result.getItemType() == 5 || result.getItemType() == 6 ||
                    result.getItemType() == 11 || result.getItemType() == 21 ||
                    result.getItemType() == 23 || result.getItemType() == 22 ||
                    result.getItemType() == 31 || result.getItemType() == 32) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removing callbacks with a null token clears every pending message. The listener is
     * unregistered only while the remote binder is alive. bound becomes false only when
     * unbindService does not throw, which it does when the connection is not bound.
     */
    public void stopScan() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (paymentInterface != null && paymentInterface.asBinder().isBinderAlive()) {
            try {
                paymentInterface.unregisterListener(listener);
                WLog.d("SecurityScan", "unregister Listener");
            } catch (Exception e) {
                WLog.e("SecurityScan", "unregister Listener Exception:" + e);
            }
        }

        try {
            context.unbindService(serviceConn);
            bound = false;
            WLog.d("SecurityScan", "unbind scan service");
        } catch (Exception e) {
            WLog.e("SecurityScan", "unbind scan service Exception:" + e);
        }
    }

    /**
     * The int argument is boxed and used as a result id key in resultMap.
     */
    public void removeResult(int message){
        if (resultMap != null && !resultMap.isEmpty()) {
            resultMap.remove(message);
        }
    }

    /**
     * Removes one matching tag, since startScan2 can add the same tag more than once.
     */
    public void removeScannedTag(String tag) {
        scannedTags.remove(tag);
    }

    /**
     * result is "1" when any risky result exists. ristItems gets one digit for each risky result
     * with status 0 in a matched type: types 2 to 6 give 1, 31 and 32 give 2, 11 gives 3, and 23
     * gives 4. For example, status-0 results of types 3 and 23 give "14".
     */
    public final void reportScanResult(SecurityScanResultEvent resultEvent) {
        long time = System.currentTimeMillis() - scanStartTime;
        ArrayList<PaymentResult> results = resultEvent.getResults();
        StringBuilder builder = new StringBuilder();
        String res = "0";
        if (results != null && results.size() > 0) {
            res = "1";
            for (PaymentResult result : results) {
                if (result.getStatus() == 0) {
                    if (result.getItemType() == 2 || result.getItemType() == 3 ||
                            result.getItemType() == 4 || result.getItemType() == 5 || result.getItemType() == 6) {
                        builder.append("1");
                    }
                    if (result.getItemType() == 31 || result.getItemType() == 32) {
                        builder.append("2");
                    }
                    if (result.getItemType() == 11) {
                        builder.append("3");
                    }
                    if (result.getItemType() == 23) {
                        builder.append("4");
                    }
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("result", res);
        map.put("ristItems", builder.toString());
        if (safeCenterMode == 1) { // 安全中心扫描
            map.put("type", "0");
        } else { // 本地扫描服务
            map.put("type", "1");
        }
        DataReportUtils.singleReport("00004|033",
                DataReportUtils.formatDate(scanStartTime), String.valueOf(time), map);
    }

    /**
     * Reports the time elapsed since scanStartTime under a separate event id, with the same type
     * flag as reportScanResult.
     */
    public final void reportScanTime() {
        long time = System.currentTimeMillis() - scanStartTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("time", String.valueOf(time));
        if (safeCenterMode == 1) { // 安全中心扫描
            map.put("type", "0");
        } else { // 本地扫描服务
            map.put("type", "1");
        }
        DataReportUtils.singleReport("00003|033",
                DataReportUtils.formatDate(scanStartTime), String.valueOf(time), map);
    }

    public void startScan2(String tag) {
        long currentTime = System.currentTimeMillis();
        scanStartTime = currentTime;
        // Throttle: with lastScanTime at 100000 ms, a call at 125000 ms returns here (25000 <
        // 30000) and keeps the earlier results, while a call at 130000 ms goes ahead.
        if (currentTime - lastScanTime < 1000 * 30) {
            WLog.i("SecurityScan", "it is scanned just now");
            return;
        }
        // Clears the previous scan's results before binding, so the handler starts from empty
        // collections.
        resultEvent.clear();
        results.clear();
        resultMap.clear();

        // The mode is decided once for the singleton, so later installs or removals of the package
        // are not seen.
        if (safeCenterMode == -1) {
            safeCenterMode = (isSafeCenterInstalled(context)) ? 1 : 0;
        }
        WLog.i("SecurityScan", "startScan(), mSafeCenterScan = " + safeCenterMode);
        Intent intent;
        // The external service is reached by action plus package; the local path uses an explicit
        // component.
        if (safeCenterMode == 1) {
            intent = new Intent();
            intent.setAction("com.vivo.safecenter.aidl");
            intent.setPackage("com.vivo.safecenter");
            intent.setFlags(2);
        } else {
            intent = new Intent(context, RemoteService.class);
            intent.setFlags(1);
        }
        WLog.i("SecurityScan", "startScan(), intent = " + intent);
        // A connection that is still bound is stopped first, so the old listener is unregistered
        // and the service unbound before the new bind.
        if (bound) {
            stopScan();
        }
        // Set before bindService, so the 30-second throttle applies even if the bind never
        // connects.
        lastScanTime = currentTime;
        // BIND_AUTO_CREATE starts the service if it is not running.
        context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE);
        // A tag is appended for every scan that gets past the throttle, and duplicates are kept.
        scannedTags.add(tag);
    }

    /**
     * Connection callbacks run on the main thread. Connecting marks the scan bound, wraps the
     * binder and registers the listener; a failed registration is only logged, and then no results
     * arrive. Disconnecting unregisters where it can and clears the interface, but leaves bound
     * set.
     */
    public class PaymentServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            WLog.d("SecurityScan", "onServiceConnected() ComponentName:" + name);
            setBound(true);
            setPaymentInterface(IPaymentInterface.Stub.asInterface(service));
            if (getPaymentInterface() != null) {
                try {
                    getPaymentInterface().registerListener(getListener());
                } catch (Exception e) {
                    WLog.e("SecurityScan", "Exception:" + e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                getPaymentInterface().unregisterListener(getListener());
            } catch (Exception e) {
                WLog.e("SecurityScan", "Exception:" + e);
            }
            setPaymentInterface(null);
        }
    }
}
