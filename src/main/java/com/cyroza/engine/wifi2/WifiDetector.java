/*
 * Runs a Wi-Fi safety check as three steps on an executor: a gateway ARP check, a network probe
 * with its result check, and a test for a Pineapple-like gateway. Each outcome is streamed to a
 * TaskHandler through a Handler on the main looper. start builds a fresh executor, record and step
 * count of three, then submits the steps; ScanTask.run finalizes the run when the count reaches
 * zero, while stop ends it early. lock guards handler, callback and stopped, and a step posts only
 * while a handler is attached and the run is not stopped.
 */
package com.cyroza.engine.wifi2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cyroza.engine.core.EngineContext;
import com.cyroza.engine.core.EngineHost;
import com.cyroza.engine.core.EngineModule;
import com.cyroza.engine.report.ResultReporter;
import com.cyroza.engine.util.Logger2;
import com.cyroza.engine.util.concurrent.TaskExecutor;
import com.cyroza.engine.util.hash.HashUtil;
import com.cyroza.engine.wifi.check.ArpChecker;
import com.cyroza.engine.wifi.check.NetworkChecker;
import com.cyroza.engine.wifi.check.PineappleChecker;
import com.cyroza.engine.wifi.data.ResultCache;
import com.cyroza.engine.wifi.data.ScanResponse;
import com.cyroza.engine.detect.DetectLogger;
import com.cyroza.engine.wifi.ScanConfig2;
import com.cyroza.engine.wifi.ScanOptions;
import com.cyroza.engine.wifi.WifiInfoProber;
import com.cyroza.engine.wifi.info.WifiPreferences;
import com.cyroza.engine.wifi.WifiRecord;
import com.cyroza.engine.wifi.info.WifiSecurity;
import com.cyroza.engine.wifi.info.WifiState;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class WifiDetector extends EngineModule {
    /**
     * Indexed by the security type from WifiSecurity. The last entry, ERROR, is used for any
     * negative type, including the -1 set when Wi-Fi is disabled.
     */
    private static final String[] SECURITY_TYPES = {"NONE", "WEP", "PSK", "EAP", "ERROR"};
    private ScanOptions config;
    WifiRecord detector;
    TaskExecutor executor;
    Handler handler;
    long startTime;
    TaskHandler callback;
    private final int poolSize;
    volatile boolean stopped;
    /**
     * Guards handler, callback and stopped together, so every post checks both fields and no
     * message goes out after stop or close has detached the handler.
     */
    final Object lock = new Object();
    /**
     * Reset to 3 by each start, one count per submitted step; it is null until the first start.
     */
    volatile AtomicInteger pendingTasks = null;

    public WifiDetector(EngineHost context, ScanOptions config) {
        super(context);
        byte poolSize;
        poolSize = (byte) 2;
        this.poolSize = poolSize;
        // A null config falls back to a ScanConfig2, so the steps can read options without a null
        // check.
        if (config == null) {
            this.config = new ScanConfig2();
        } else {
            this.config = config;
        }
        this.executor = null;
    }

    /**
     * start sets the count to the number of steps before the first is submitted, so no step can
     * count down to zero while another is still to come. Returns the count, or -1 when no executor
     * exists.
     */
    private int submitTask(ScanTask task) {
        if (this.executor != null) {
            int count = this.pendingTasks.get();
            this.executor.execute(task);
            return count;
        }
        return -1;
    }

    /**
     * Returns 0 when the detect message (code 3, result in arg1) is posted, and -1 when the run is
     * stopped or detached. The check itself runs outside the lock.
     */
    int reportResult(ScanResponse response) {
        int detectResult;
        if (response.getIndex() == 2) {
            DetectLogger.logMitmId(response);
            detectResult = 2;
        } else {
            detectResult = NetworkChecker.check(this, this.config, this.detector, response);
        }
        synchronized (this.lock) {
            if (this.handler == null || this.stopped) {
                return -1;
            }
            Message msg = this.handler.obtainMessage(3, detectResult, 0);
            this.handler.sendMessage(msg);
            return 0;
        }
    }

    final ScanResponse scanNetwork() {
        long start = System.currentTimeMillis();
        EngineContext context = getContext();
        WifiInfoProber mNetworkInfo = new WifiInfoProber(context);
        WifiState result = new WifiState();
        ScanResponse response = WifiInfoProber.probeNetwork(this.config);
        result.setWifiEnabled(mNetworkInfo.isWifiEnabled());
        // Connected is reported only when Wi-Fi is connected and the probe response came from
        // cache; if either is false, the result is false.
        result.setConnected(mNetworkInfo.isWifiConnected() && response.isFromCache());
        int securityType = -1;
        if (result.isWifiEnabled()) {
            securityType = WifiSecurity.getSecurityType(getContext());
        }
        result.setSecurityType(securityType);
        // The security name is written to the record through setTime. For example, type 2 stores
        // PSK and -1 stores ERROR.
        if (securityType < 0) {
            this.detector.setTime(SECURITY_TYPES[4]);
        } else {
            this.detector.setTime(SECURITY_TYPES[securityType]);
        }
        synchronized (this.lock) {
            if (this.handler != null && !this.stopped) {
                Message msg = this.handler.obtainMessage(1);
                msg.obj = result;
                this.handler.sendMessage(msg);
            }
        }
        long delay = System.currentTimeMillis() - start;
        response.setDuration(delay);
        return response;
    }

    /**
     * Returns 0 when the ARP result is posted as code 2, and -1 otherwise; a checker result of -2
     * is never posted.
     */
    final int runArpScan() {
        int detector = ArpChecker.check(this, this.config, this.detector);
        synchronized (this.lock) {
            // Removing the cached "arp" entry here means a later stop finds no gateway MAC, so
            // stop posts no second ARP message for this run.
            ResultCache.takeFromCache("arp");
            if (this.handler == null || this.stopped || detector == -2) {
                return -1;
            }
            Message msg = this.handler.obtainMessage(2, detector, 0);
            this.handler.sendMessage(msg);
            return 0;
        }
    }

    /**
     * Posts code 4 with 2 for a Pineapple-like gateway, 0 for none, or -1 when Wi-Fi is off or has
     * no IP address. Returns 0 after posting, or -1 without posting when the run is stopped or
     * detached.
     */
    final int runEvilDeviceCheck() {
        int result;
        ScanOptions config = this.config;
        WifiRecord mDetectorRecord = this.detector;
        EngineContext context = getContext();
        WifiInfoProber mNetworkInfo = new WifiInfoProber(context);
        boolean currIsPineapple = false;
        boolean enabled = mNetworkInfo.isWifiEnabled();
        if (!enabled || mNetworkInfo.getIpAddress() == 0) {
            Logger2.log("EvilDevice", "wifi not enabled when detect evilDevice");
            result = -1;
        } else {
            mNetworkInfo.updateWifiInfo();
            Object[] gatewayLogArgs = {mNetworkInfo.getGatewayIp(), mNetworkInfo.getBssid().toUpperCase(Locale.US)};
            String gateWayIp = mNetworkInfo.getGatewayIp();
            // Default gateway address of a WiFi Pineapple
            if (TextUtils.equals(gateWayIp, "172.16.42.1")) {
                // A network already confirmed as a pineapple is remembered by its hash
                String preHashValue = new WifiPreferences(context).getString("fp", "");
                // The hash ties the remembered verdict to SSID, BSSID and gateway together, so a
                // different network on the same gateway address is probed again.
                String currHashValue = HashUtil.hash(mNetworkInfo.getSsid() + mNetworkInfo.getBssid() + mNetworkInfo.getGatewayIp());
                if (TextUtils.isEmpty(preHashValue) || !currHashValue.equals(preHashValue)) {
                    String urlString = config.getCheckUrl();
                    // Only a positive probe is stored, so a network that tested negative is probed
                    // again on the next run.
                    if (PineappleChecker.isPineapple(gateWayIp, urlString)) {
                        WifiPreferences preference = new WifiPreferences(context);
                        preference.putString("fp", currHashValue);
                        currIsPineapple = true;
                    }
                } else {
                    currIsPineapple = true;
                }
            }
            if (currIsPineapple) {
                if (mDetectorRecord != null) {
                    mDetectorRecord.setExtra("pineapple");
                }
                result = 2;
            } else {
                if (mDetectorRecord != null) {
                    mDetectorRecord.setExtra("");
                }
                result = 0;
            }
        }
        synchronized (this.lock) {
            if (this.handler == null || this.stopped) {
                return -1;
            }
            Message msg = this.handler.obtainMessage(4, result, 0);
            this.handler.sendMessage(msg);
            return 0;
        }
    }

    /**
     * A new run starts only when no executor exists or the last one is shut down. Otherwise the
     * running detector's callback receives the new one through bindTo.
     */
    public final synchronized int start(TaskHandler callback) {
        int detectResult;
        if (this.executor == null || this.executor.isShutdown()) {
            getClass();
            this.executor = new TaskExecutor();
            // The count must equal the three steps submitted below; otherwise the count either
            // never reaches zero or finalizes before every step is done.
            this.pendingTasks = new AtomicInteger(3);
            this.stopped = false;
            synchronized (this.lock) {
                this.callback = callback;
                this.handler = new Handler(Looper.getMainLooper(), this.callback);
                this.callback.setListener(new DetectorCompletion(this, (byte) 0));
            }
            this.startTime = System.currentTimeMillis();
            this.detector = new WifiRecord();
            // Cleared so that a gateway MAC cached by an earlier run cannot appear in this run's
            // stop.
            ResultCache.clearCache();
            synchronized (this.lock) {
                if (this.handler != null && !this.stopped) {
                    this.handler.sendEmptyMessage(0);
                }
            }
            ScanTask mDnsScan = new DetectionStep(this, 1);
            ScanTask evilDeviceTask = new DetectionStep(this, 3);
            ScanTask wifiScanTask = new DetectionStep(this, 2);
            submitTask(evilDeviceTask);
            submitTask(mDnsScan);
            submitTask(wifiScanTask);
            detectResult = 0;
        } else {
            detectResult = 0;
            synchronized (this.lock) {
                if (this.callback != null) {
                    this.callback.bindTo(callback);
                } else {
                    // -1 when DetectorCompletion has already cleared the running detector's
                    // callback.
                    detectResult = -1;
                }
            }
        }
        return detectResult;
    }

    @Override // com.cyroza.engine.core.EngineModule
    public final String getName() {
        return "wifi";
    }

    /**
     * Returns -1 when no run is active, else 0. If the run is still attached and not stopped, it
     * fills the record with the current SSID and BSSID and any gateway MAC left in the cache. For
     * that MAC it posts ARP code 2 with result 2, then it posts close code 6.
     */
    public final int stop() {
        int result;
        if (this.executor == null || this.executor.isShutdown()) {
            result = -1;
        } else {
            synchronized (this.lock) {
                if (this.handler != null && !this.stopped) {
                    ResultCache.populateDetector(getContext(), this.detector);
                    String gatewayMac = ResultCache.takeFromCache("arp");
                    if (!TextUtils.isEmpty(gatewayMac)) {
                        this.detector.setGatewayMac(gatewayMac);
                        Message msg = this.handler.obtainMessage(2, 2, 0);
                        this.handler.sendMessage(msg);
                    }
                    this.handler.sendEmptyMessage(6);
                }
                // Marking the run stopped here keeps the last step to finish from also posting
                // stop code 5.
                this.stopped = true;
            }
            // Steps still running may finish, but with stopped set they post nothing further.
            this.executor.shutdown();
            ResultReporter.report(this.detector);
            result = 0;
        }
        return result;
    }
}
