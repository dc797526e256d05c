/*
 * Shares one Bluetooth LE scan among many callers and delivers each parsed advertisement to every
 * registered callback. The constructor picks a backend, either Scanner21 using BluetoothLeScanner
 * or Scanner18 using the legacy LeScanCallback API, and wraps it in a SingleScanner. The
 * SingleScanner registers itself as the backend's only callback and keeps the list of caller
 * entries. Raw results go from the platform callback to dispatchScanResult, which parses them,
 * drops incomplete records and posts them to the main thread. SingleScanner.onScanResult then fans
 * them out to each caller. Scans run in 30 s cycles: at each timeout the scan stops, then restarts
 * one second later if any caller remains, or goes idle.
 */
package com.vivo.health.lib.ble.impl;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.vivo.health.lib.ble.Config;
import com.vivo.health.lib.ble.api.IScanCallBack;
import com.vivo.health.lib.ble.api.IScanner;
import com.vivo.health.lib.ble.api.ScanConfig;
import com.vivo.health.lib.ble.api.Version;
import com.vivo.health.lib.ble.api.VivoScanRecord;
import com.vivo.health.lib.ble.util.BtUtil;
import com.vivo.health.lib.ble.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VivoBleScanner implements IScanner {
    /**
     * Gates the product-id filter in SingleScanner.onScanResult; it is public and static, so it
     * can be switched at runtime for every instance.
     */
    public static boolean sDebug = Config.legacyEnabled;
    private final static String TAG = "VScanner";
    /**
     * Counts every raw result reaching dispatchScanResult, including ones later dropped;
     * sLastScanLogTime limits the count log to about one line per second.
     */
    private static int sScanCount = 0;
    private static long sLastScanLogTime = 0;
    /**
     * Static because the static dispatchScanResult posts through it, so a VivoBleScanner must be
     * constructed before any scan result arrives; each constructor reassigns it, always to a
     * main-looper handler.
     */
    private static Handler mMainHandler;
    /**
     * Serializes addScan and removeScan calls coming from startScan and stopScan; SingleScanner
     * also locks on itself inside them.
     */
    private final Object mLock = new Object();
    private final Application mApplication;
    private BaseScanner mScanner;
    private SingleScanner mDelegate;

    public VivoBleScanner(Application application) {
        this.mApplication = application;
        // On these device models the legacy API is used even at SDK 21 or above.
        final boolean forceOldScanner = (Build.MODEL.equalsIgnoreCase("MI 4LTE") || Build.MODEL.equalsIgnoreCase("vivo X21i A"));
        if (forceOldScanner) {
            Log.w(TAG, "force use older(18) scanner model:" + Build.MODEL + " USE_LOW_SCAN_API:false");
        }
        if (Build.VERSION.SDK_INT >= 21 && !forceOldScanner) {
            mScanner = new Scanner21();
        } else {
            mScanner = new Scanner18();
        }
        mMainHandler = new Handler(Looper.getMainLooper());
        // SingleScanner is an inner class, so it reads mApplication from this instance to check
        // the adapter before each cycle.
        mDelegate = new SingleScanner(mScanner);
    }

    /**
     * Start scan without result filter.
     */
    @Override
    public boolean startScan(ScanConfig config, IScanCallBack callback) {
        BluetoothManager bluetoothManager = (BluetoothManager) mApplication.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager.getAdapter();
        // Returns false without registering anything when there is no adapter or Bluetooth is off.
        if (adapter == null || !adapter.isEnabled()) {
            Log.e(TAG, "bluetooth is NOT enabled.");
            return false;
        }

        new Version().logVersionInfo();

        // On this model the start is deferred to the main thread, and true is returned at once,
        // even if addScan later rejects the callback as a duplicate.
        if ("M6 Note".equalsIgnoreCase(android.os.Build.MODEL)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startScanLocked(config, callback);
                }
            });
            return true;
        }

        Log.d(TAG, "startLeScan callback:" + callback + " config:" + config);
        return startScanLocked(config, callback);
    }

    /**
     * Returns false when the callback is already registered, as decided by identity in
     * SingleScanner.addScan.
     */
    boolean startScanLocked(ScanConfig config, IScanCallBack back) {
        synchronized (mLock) {
            return mDelegate.addScan(config, back);
        }
    }

    @Override
    public void stopScan(final IScanCallBack callback) {
        // Removal always runs later on the main thread, so it follows any start deferred there
        // before it. Results already posted to the main thread can still reach the callback after
        // stopScan returns.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    mDelegate.removeScan(callback);
                }
            }
        });
    }

    /**
     * Used by BLE scan callback: LeScanCallback & ScanCallback.
     */
    static void dispatchScanResult(final IScanCallBack callback, BluetoothDevice device, int rssi, byte[] scanRecord, ScanConfig config) {
        // Counted before the null check, so the per-second log reflects all advertisements the
        // platform reported.
        sScanCount++;
        long now = System.currentTimeMillis();
        if (now - sLastScanLogTime > 1000) {
            sLastScanLogTime = now;
            Log.d(TAG, "onScan:" + sScanCount);
        }
        if (callback == null) {
            return;
        }
        Log.v(TAG, "onScan. address    :" + device.getAddress() + " name:" + device.getName() + " rssi:" + rssi);
        // Records that fail to parse or lack required fields are dropped without notice; the
        // config argument is not consulted here.
        final VivoScanRecord record = VivoScanRecord.parseScanRecord(scanRecord);
        if (record == null || !record.hasAllFields()) {
            return;
        }

        // The advertisement bytes do not carry the sender or signal strength, so both are attached
        // from the scan callback.
        record.setDevice(device);
        record.setRssi(rssi);

        // Delivery is posted to the main thread, so SingleScanner.onScanResult and the caller
        // callbacks it invokes run on the main looper.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onScanResult(record);
            }
        });
    }

    /**
     * Keeps one LeScanCallback18 per caller callback, matched by identity, so stopScan can hand
     * the platform the same object it was started with.
     */
    static class Scanner18 extends BaseScanner {
        private List<LeScanCallback18> mScanEntries;
        /**
         * Static, so it is shared by all Scanner18 instances; it is incremented on each start and
         * decremented on each matched stop.
         */
        private static int sActiveScans;

        Scanner18() {
            mScanEntries = new ArrayList<>();
        }

        class LeScanCallback18 implements BluetoothAdapter.LeScanCallback {
            ScanConfig mConfig;
            IScanCallBack mCallback;

            LeScanCallback18(ScanConfig config, IScanCallBack callback) {
                this.mConfig = config;
                this.mCallback = callback;
            }

            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                dispatchScanResult(mCallback, device, rssi, scanRecord, mConfig);
            }
        }

        @Override
        public boolean startScan(ScanConfig config, IScanCallBack callback) {
            // Uses reference comparison; an equal but distinct callback object counts as a new
            // scan.
            boolean exist = false;
            for (LeScanCallback18 entry : this.mScanEntries) {
                if (entry.mCallback == callback) {
                    exist = true;
                }
            }

            if (exist) {
                Log.w(TAG + ".Scanner18", "a scan has started.");
                return false;
            }

            LeScanCallback18 scanCallback18 = new LeScanCallback18(config, callback);
            // The entry is added before the platform call, so even when startLeScan returns false,
            // the same callback is rejected until stopScan removes it.
            this.mScanEntries.add(scanCallback18);
            sActiveScans++;
            ScanThrottler.throttle();

            // The result is the platform's answer to the legacy start call.
            return this.mAdapter.startLeScan(scanCallback18);
        }

        @Override
        public void stopScan(IScanCallBack callback) {
            // An unknown callback is ignored, so a repeated stop is harmless.
            LeScanCallback18 foundEntry = null;
            for (LeScanCallback18 entry : this.mScanEntries) {
                if (entry.mCallback == callback) {
                    foundEntry = entry;
                    break;
                }
            }
            if (foundEntry != null) {
                this.mScanEntries.remove(foundEntry);
                // The entry is removed and the counter lowered before the platform call, so a
                // failure here, including an Error, is only printed and does not leave the entry
                // behind.
                try {
                    sActiveScans--;
                    this.mAdapter.stopLeScan(foundEntry);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    static class Scanner21 extends BaseScanner {
        private List<ScanCallback21> mScanEntries;
        /**
         * Fetched once at construction and may be null; in that case starts and stops only log,
         * while entries are still added and removed.
         */
        private BluetoothLeScanner mLeScanner;
        private static int sActiveScans;

        Scanner21() {
            // mAdapter is set by BaseScanner's field initializer, which runs before this
            // constructor body.
            mLeScanner = mAdapter.getBluetoothLeScanner();
            mScanEntries = new ArrayList<>();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        class ScanCallback21 extends ScanCallback {
            private final ScanConfig mConfig;
            IScanCallBack mCallback;

            ScanCallback21(ScanConfig config, IScanCallBack callback) {
                mConfig = config;
                mCallback = callback;
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                // A missing scan record is passed on as null bytes, which dispatchScanResult then
                // hands to the parser.
                if (result == null) {
                    return;
                }

                ScanRecord scanRecord = result.getScanRecord();
                byte[] data = scanRecord != null ? scanRecord.getBytes() : null;

                dispatchScanResult(mCallback, result.getDevice(), result.getRssi(), data, mConfig);
            }

            /**
             * A failure is only logged; the entry stays registered, so the same callback is
             * rejected by startScan until stopScan is called.
             */
            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                //SCAN_FAILED_ALREADY_STARTED SCAN_FAILED_APPLICATION_REGISTRATION_FAILED SCAN_FAILED_FEATURE_UNSUPPORTED SCAN_FAILED_INTERNAL_ERROR
                Log.w(TAG + ".Scanner21", "onScanFailed. errorCode:" + BtUtil.toScanFailedReason(errorCode));
            }
        }

        @Override
        public boolean startScan(ScanConfig config, IScanCallBack callback) {
            boolean exist = false;
            for (ScanCallback21 entry : this.mScanEntries) {
                if (entry.mCallback == callback) {
                    exist = true;
                }
            }

            if (exist) {
                Log.w(TAG + ".Scanner21", "a scan has started.");
                return false;
            }

            ScanCallback21 scanCallback21 = new ScanCallback21(config, callback);
            this.mScanEntries.add(scanCallback21);

            // Other models get an empty filter list, which reports every advertisement, and
            // low-latency mode; this one model uses the no-argument start with default settings.
            if (!Build.MODEL.equalsIgnoreCase("KIW-TL00H")) {
                List<ScanFilter> filters = new ArrayList<>();
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                if (mLeScanner != null) {
                    sActiveScans++;
                    ScanThrottler.throttle();
                    mLeScanner.startScan(filters, scanSettings, scanCallback21);
                } else {
                    Log.w(TAG + ".Scanner21", "startScan: scanner is null.");
                }
            } else if (mLeScanner != null) {//workaround: use this api for KIW-TL00H
                sActiveScans++;
                ScanThrottler.throttle();
                mLeScanner.startScan(scanCallback21);
            } else {
                Log.w(TAG + ".Scanner21", "startScan: scanner is null.");
            }
            // Returns true once the entry is added, even when no platform scan was started because
            // mLeScanner is null.
            return true;
        }

        @Override
        public void stopScan(IScanCallBack callback) {
            ScanCallback21 foundEntry = null;
            for (ScanCallback21 entry : this.mScanEntries) {
                if (entry.mCallback == callback) {
                    foundEntry = entry;
                    break;
                }
            }
            if (foundEntry != null) {
                this.mScanEntries.remove(foundEntry);

                if (mLeScanner != null) {
                    try {
                        sActiveScans--;
                        mLeScanner.stopScan(foundEntry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Log.w(TAG + ".Scanner21", "stopScan: scanner is null.");
                }
            }
        }
    }

    /**
     * The adapter is taken from the default adapter when each backend is constructed, and
     * subclasses use it directly.
     */
    abstract static class BaseScanner {
        protected BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        public abstract boolean startScan(ScanConfig config, IScanCallBack callback);
        public abstract void stopScan(IScanCallBack callback);
    }

    /**
     * Implements IScanCallBack so it can register itself as the backend's single client.
     * mPendingScans holds every active caller, not only waiting ones, and mState tracks the cycle.
     */
    class SingleScanner implements IScanCallBack {
        private final BaseScanner mScannerImpl;
        List<ScanEntry> mPendingScans;
        private int mState;
        private static final int STATE_IDLE = 0;
        private static final int STATE_SCANNING_NORMAL = 1;
        /**
         * Set during the one-second gap between a timeout stop and the restart.
         */
        private static final int STATE_SCANNING_PRIORITY = 2; // pending scan
        /**
         * A removal within this many milliseconds of the last idle-to-scanning start leaves the
         * scan running. Example: started at 0 s and removed at 4 s, the scan continues until the
         * 30 s timeout finds the list empty and goes idle.
         */
        private static final int MIN_STOPSCAN_INTERVAL = 10000;
        private Handler mHandler;
        private long mLastStartTime;
        private static final int SCAN_TIMEOUT = 30 * 1000;// 30 seconds
        private static final int RE_SCAN_TIMEOUT = 1000; // 1s
        private static final String TAG = "SingleScanner";
        private Runnable mTimeoutAction;
        private Runnable mReScanAction;

        public SingleScanner(BaseScanner scannerImpl) {
            mScannerImpl = scannerImpl;
            mPendingScans = new ArrayList();
            setState(STATE_IDLE);
            mHandler = new Handler(Looper.getMainLooper());
            // Runs on the main thread 30 s after each cycle start. Example: a caller added at 0 s
            // still registered at 30 s causes a stop, a restart at 31 s and the next timeout at 61
            // s. The rescan is posted only after stopScanCycle, because that call cancels pending
            // rescans.
            mTimeoutAction = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "mScanTimeoutAction has timeout after 1000ms");
                    synchronized (SingleScanner.this) {
                        if (mPendingScans.size() != 0) {
                            Log.i(TAG, "has pending scan cb after 1000ms");
                            setState(STATE_SCANNING_PRIORITY);
                            stopScanCycle();
                            mHandler.postDelayed(mReScanAction, RE_SCAN_TIMEOUT);//after that start scan
                        } else {
                            Log.i(TAG, "no pending scan");
                            setState(STATE_IDLE);
                            stopScanCycle();
                        }
                    }
                }
            };
            // Restarts only if callers remain; removeScan cancels this action when it idles the
            // scanner.
            mReScanAction = new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "mReScanAction has timeout after " + 30000 + "ms");
                    if (mPendingScans.size() != 0) {
                        Log.i(TAG, "has pending scans");
                        setState(STATE_SCANNING_NORMAL);
                        startScanCycle();
                    } else {
                        Log.i(TAG, "no pending scan");
                    }
                }
            };
        }

        /**
         * Rejects a callback that is already registered. Otherwise it appends the callback and
         * starts a cycle only from idle; if a scan is already running, the new caller joins it and
         * gets the next result.
         */
        public boolean addScan(ScanConfig config, IScanCallBack cb) {
            Log.i(TAG, "startLeScan callback:" + cb);
            synchronized (this) {
                boolean exist = false;
                for (ScanEntry entry : mPendingScans) {
                    if (entry.mCallback == cb) {
                        exist = true;
                    }
                }
                if (exist) {
                    Log.w(TAG, "scan has started");
                    return false;
                }
                ScanEntry e = new ScanEntry(config, cb);
                mPendingScans.add(e);
                startIfIdle();
            }
            return true;
        }

        /**
         * An unknown callback only logs. Removing the last caller stops the scan only when
         * stopIfUnused allows it; otherwise the timeout ends the cycle.
         */
        public void removeScan(IScanCallBack cb) {
            Log.i(TAG, "stopLeScan callback:" + cb);
            synchronized (this) {
                boolean foundEntry = false;
                ScanEntry entryToBeRemoved = null;
                for (ScanEntry entry : mPendingScans) {
                    if (entry.mCallback == cb) {
                        foundEntry = true;
                        entryToBeRemoved = entry;
                        break;
                    }
                }
                if (!foundEntry) {
                    Log.w(TAG, "scan has stopped");
                } else {
                    //this scan cb is removed before timeout ,then stop it right now
                    mPendingScans.remove(entryToBeRemoved);
                    stopIfUnused();
                }
            }
        }

        private void startIfIdle() {
            if (mState == STATE_IDLE) {
                setState(STATE_SCANNING_NORMAL);
                // Recorded only here, not on timed restarts, so the 10 s guard counts from the
                // first start after idle.
                mLastStartTime = System.currentTimeMillis();
                startScanCycle();
            }
        }

        private void stopIfUnused() {
            long tm = System.currentTimeMillis() - mLastStartTime;
            if (tm < MIN_STOPSCAN_INTERVAL) {
                Log.w(TAG, "stopscan after " + tm + "ms of last startscan. ignore");
                return;
            }
            //this scan cb is removed before timeout ,then stop it right now
            if ((mState == STATE_SCANNING_NORMAL || mState == STATE_SCANNING_PRIORITY) && mPendingScans.size() == 0) {
                setState(STATE_IDLE);
                stopScanCycle();
            }
        }

        /**
         * The backend is started with a null config and this object as callback, since per-caller
         * configs are applied in onScanResult. The timeout is posted even when Bluetooth is off,
         * so cycles keep retrying while callers remain.
         */
        void startScanCycle() {//start scan
            setState(STATE_SCANNING_NORMAL);
            Log.i(TAG, "mDelegate.startLeScan callback:" + this + " auto stop after " + SCAN_TIMEOUT + "ms");
            BluetoothManager manager = (BluetoothManager) mApplication.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = manager.getAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                Log.e(TAG, "bluetooth is NOT enabled.");
            } else {
                long tm1 = System.currentTimeMillis();
                mScannerImpl.startScan(null, this);//pass null to scaner
                Log.d(TAG, "startLeScan elapse time:" + (System.currentTimeMillis() - tm1));
            }
            mHandler.postDelayed(mTimeoutAction, SCAN_TIMEOUT);//scan timeout 30s
        }

        void stopScanCycle() {
            Log.i(TAG, "mDelegate.stopLeScan callback:" + this);
            long tm1 = System.currentTimeMillis();
            // A backend stop for a callback it does not hold is a no-op. Both runnables are
            // cancelled so no stale timeout or restart fires after the stop.
            mScannerImpl.stopScan(this);
            Log.d(TAG, "stopLeScan elapse time:" + (System.currentTimeMillis() - tm1));
            mHandler.removeCallbacks(mTimeoutAction);
            mHandler.removeCallbacks(mReScanAction);
        }

        void setState(int state) {
            Log.i(TAG, "changeState state:" + state);
            mState = state;
        }

        @Override
        public void onScanResult(VivoScanRecord record) {
            // Copies the list under the lock and dispatches outside it, so a callback that calls
            // addScan or removeScan does not change the list being iterated.
            List<ScanEntry> scans = new ArrayList<>();
            synchronized (this) {
                for (int i = 0; i < mPendingScans.size(); i++) {
                    scans.add(mPendingScans.get(i));
                }
            }
            for (ScanEntry e : scans) {
                if (sDebug) {
                    // Only in debug mode, an entry whose config has a positive pid skips records
                    // with a different pid; entries with no config or a pid of zero or less get
                    // every record.
                    if (e.mConfig != null && record != null && e.mConfig.pid > 0 && e.mConfig.pid != record.getPid()) {
                        Log.w(TAG, "productid not match. " + "expected:" + e.mConfig.pid + " actual:" + record.getPid() + " mac:" + record.getDevice().getAddress());
                        continue;
                    }
                }
                e.mCallback.onScanResult(record);
            }
        }

        /**
         * Pairs a caller's config with its callback; entries are matched by callback identity.
         */
        public class ScanEntry {
            final ScanConfig mConfig;
            IScanCallBack mCallback;

            public ScanEntry(ScanConfig config, IScanCallBack cb) {
                mConfig = config;
                mCallback = cb;
            }
        }
    }
}
