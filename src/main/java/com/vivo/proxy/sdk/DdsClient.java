/*
 * Wraps the connection to the distributed-device service in one shared instance that picks one of
 * three client SDKs from the installed service version and the business id, then hands out
 * per-feature managers. init stores the context and BusinessInfo, works out the SDK branch and
 * starts the connection. The three listener adapters turn every connect, disconnect, failure and
 * binder death into handleServiceConnected or handleServiceDisconnected, which flip
 * mIsServiceConnected, notify the app's listener and register or unregister the managers'
 * listeners. For branches 1 and 2, a background handler runs an idle watchdog that disconnects
 * after a long gap in binder activity; checkManagerMethod and checkManagerCallback reset that gap.
 * The version and branch caches are static, so init must run before the branch-dependent methods
 * return useful values.
 */
package com.vivo.proxy.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.cowork.callback.IClientServiceListener;
import com.vivo.cowork.callback.IServiceConnectCallback;
import com.vivo.cowork.device.BaseManager;
import com.vivo.cowork.sdk.BusinessInfo;
import com.vivo.cowork.sdk.CoWorkClient;
import com.vivo.cowork.sdk.CoWorkKit;
import com.vivo.proxy.IVProxyManager;
import com.vivo.proxy.audio.DdsAudioManager;
import com.vivo.proxy.data.DdsDataManager;
import com.vivo.proxy.database.DdsDatabaseManager;
import com.vivo.proxy.device.DdsDeviceManager;
import com.vivo.proxy.file.DdsFileManager;
import com.vivo.proxy.kill.DdsSelfKillManager;
import com.vivo.proxy.notification.DdsNotificationManager;
import com.vivo.proxy.service.DdsServiceManager;
import com.vivo.proxy.util.DdsDeviceIdUtils;
import com.vivo.vdfs.sdk.DistributedSDKHelper;
import com.vivo.vdfs.sdk.IConnectListener;
import com.vivo.vdfs.sdk.d.b_2;
import com.vivo.vdfs.sdk.d.d_2;
import com.vivo.vdfs.sdk.e.a_2;

/**
 * A single shared instance is reached through getInstance. Only init is synchronized; connection
 * callbacks and the watchdog handler read and write the same fields without a lock.
 */
public class DdsClient {
    /**
     * Keys accepted by getManager, each selecting one lazily cached manager.
     */
    public static final String AUDIO_MANAGER_CLASS = "VdfsAudioManager";
    public static final int BUSINESS_VDFS_DEMO = 128;
    /**
     * Passed as the second DdsInitParams argument by the six-argument init.
     */
    private static final int CONNECT_TYPE_EMPTY = 0;
    public static final String DATABASE_MANAGER_CLASS = "DatabaseManager";
    /**
     * Minimum service versions compared with the meta-data value read by getDdsVersion; versions
     * 10 and 14 also appear as literals in isOldGlobalSearch, isSupportedBusiness and
     * getSdkBranch.
     */
    private static final int DDS_VERSION_10 = 10;
    private static final int DDS_VERSION_13 = 13;
    private static final int DDS_VERSION_14 = 14;
    private static final int DDS_VERSION_15 = 15;
    private static final int DDS_VERSION_16 = 16;
    private static final int DDS_VERSION_17 = 17;
    private static final int DDS_VERSION_7 = 7;
    private static final int DDS_VERSION_9 = 9;
    public static final String DEVICE_MANAGER_CLASS = "DeviceManager";
    private static final int DEVICE_TYPE_EMPTY = 0;
    public static final String DISTRIBUTED_FILE_CLASS = "DistributedFileManager";
    public static final String DISTRIBUTED_INSTANT_CLASS = "DistributedInstantData";
    public static final String NOTIFICATION_MANAGER_CLASS = "NotificationManager";
    /**
     * Values returned by getSdkBranch: 1 connects through DistributedSDKHelper, 2 through
     * CoWorkKit and 3 through CoWorkClient.
     */
    public static final int SDK_BRANCH_1 = 1;
    public static final int SDK_BRANCH_2 = 2;
    public static final int SDK_BRANCH_3 = 3;
    /**
     * getSdkVersion returns the same text as a literal, so the two must change together.
     */
    private static final String SDK_VERSION_NAME = "3.0.3.2";
    private static final String TAG = "DdsClient";
    /**
     * getDdsVersion passes this key and the package name as literals rather than through these
     * constants.
     */
    private static final String VDFS_COWORK_VERSION_META_DATA = "vivo.vdfs.service.version";
    public static final String VDFS_KILL_CLASS = "VdfsKillManager";
    private static final String VDFS_PACKAGE = "com.vivo.vdfs";
    public static final String VDFS_SERVICE_MANAGER_CLASS = "VdfsServiceManager";
    /**
     * The only message code the handler acts on; it runs checkBinderTime.
     */
    private static final int WHAT_CHECK_BINDER_TIMEOUT = 1;
    /**
     * Process-wide caches where -1 means not yet known. mDdsVersion is cleared on disconnect, and
     * mSdkBranch is cleared at the start of every successful init.
     */
    private static int mDdsVersion = -1;
    private static int mSdkBranch = -1;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile DdsClient sInstance = null;
    private DdsAudioManager mAudioManager;
    private DdsDataManager mDataManager;
    private DdsDatabaseManager mDatabaseManager;
    private DdsDeviceManager mDeviceManager;
    private DdsFileManager mFileManager;
    private Handler mHandler;
    /**
     * elapsedRealtime in milliseconds of the last binder activity. Being monotonic, it is not
     * affected by wall-clock changes.
     */
    private long mLastBinderTime;
    private DdsNotificationManager mNotificationManager;
    private DdsSelfKillManager mSelfKillManager;
    private DdsServiceManager mServiceManager;
    private Context mContext = null;
    private BusinessInfo mBusinessInfo = null;
    private IDdsServiceListener mServiceListener = null;
    private boolean mIsInit = false;
    /**
     * When true, branches 1 and 2 start the idle watchdog on connect, and branch 3 hands the flag
     * to CoWorkClient.
     */
    private boolean mIsAutoDisconnectService = true;
    private boolean mIsServiceConnected = false;
    /**
     * Watchdog timings in milliseconds. The check repeats every 120000 ms and disconnects once
     * 300000 ms have passed without binder activity.
     */
    private volatile long CHECK_BINDER_TIMEOUT = 120000;
    private volatile long NO_BINDER_TIMEOUT = 300000;
    /**
     * Listener for branch 1; both a normal disconnect and binder death are handled as a
     * disconnection.
     */
    private final IConnectListener mConnectCallback10 = new IConnectListener() {
        @Override
        public void onConnected() {
            DdsClient.this.handleServiceConnected();
        }

        @Override
        public void onDisconnected() {
            DdsClient.this.handleServiceDisconnected();
        }

        @Override
        public void onLinkToDeath() {
            DdsClient.this.handleServiceDisconnected();
        }
    };
    /**
     * Listener for branch 2; a connect failure with any code is treated the same as a disconnect.
     */
    private final IServiceConnectCallback mConnectCallback20 = new IServiceConnectCallback() {
        @Override
        public void onConnectFailed(int code) {
            DdsClient.this.handleServiceDisconnected();
        }

        @Override
        public void onConnected() {
            DdsClient.this.handleServiceConnected();
        }

        @Override
        public void onDisconnect() {
            DdsClient.this.handleServiceDisconnected();
        }

        @Override
        public void onLinkToDeath() {
            DdsClient.this.handleServiceDisconnected();
        }
    };
    /**
     * Listener for branch 3, registered on CoWorkClient by init only when the service version is
     * 13 or higher.
     */
    private final IClientServiceListener mConnectCallback30 = new IClientServiceListener() {
        @Override
        public void onServiceConnected() {
            DdsClient.this.handleServiceConnected();
        }

        @Override
        public void onServiceDisconnected() {
            DdsClient.this.handleServiceDisconnected();
        }
    };

    /**
     * The outer check skips the lock after creation, and the inner check stops two racing threads
     * from each creating an instance.
     */
    public static DdsClient getInstance() {
        if (sInstance == null) {
            synchronized (DdsClient.class) {
                if (sInstance == null) {
                    sInstance = new DdsClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the int meta-data value from the service package's application info and caches it
     * statically. It returns -1 when the context is null, when the package or its meta-data cannot
     * be read, or when the key is absent.
     */
    public static int getDdsVersion(Context context) {
        if (mDdsVersion != -1) {
            return mDdsVersion;
        }
        // Returns without caching, so a later call with a context can still succeed.
        if (context == null) {
            a_2.b(TAG, "getDdsVersion error: context is null");
            return -1;
        }
        int ddsVersion = -1;
        try {
            ddsVersion = context.getPackageManager().getApplicationInfo("com.vivo.vdfs", 128).metaData.getInt("vivo.vdfs.service.version", -1);
            // Cached only after a successful read. A thrown exception leaves mDdsVersion at -1, so
            // the next call tries again.
            mDdsVersion = ddsVersion;
            Log.d("v_dfs_sdk".concat(TAG), "getDdsVersion version: ".concat(String.valueOf(ddsVersion)));
        } catch (Exception e) {
            a_2.a(TAG, "getDdsVersion error !", e);
        }
        return ddsVersion;
    }

    /**
     * These gates return false before init, because mContext is null, and whenever the version is
     * unknown, because -1 is below every threshold.
     */
    public boolean isDdsVersionGte7() {
        return isDdsVersionGte(DDS_VERSION_7);
    }

    public boolean isDdsVersionGte9() {
        return isDdsVersionGte(DDS_VERSION_9);
    }

    public boolean isDdsVersionGte13() {
        return isDdsVersionGte(DDS_VERSION_13);
    }

    public boolean isDdsVersionGte14() {
        return isDdsVersionGte(DDS_VERSION_14);
    }

    public boolean isDdsVersionGte15() {
        return isDdsVersionGte(DDS_VERSION_15);
    }

    public boolean isDdsVersionGte16() {
        return isDdsVersionGte(DDS_VERSION_16);
    }

    public boolean isDdsVersionGte17() {
        return isDdsVersionGte(DDS_VERSION_17);
    }

    private boolean isDdsVersionGte(int baseVersion) {
        if (this.mContext != null) {
            return getDdsVersion(this.mContext) >= baseVersion;
        }
        a_2.b(TAG, "isDdsVersionGte error: context is null");
        return false;
    }

    /**
     * True only for business 14 on service versions 10 through 13; for example, version 12 gives
     * true and version 14 gives false. In that case checkManagerMethod defers to CoWorkClient, and
     * connectService and disconnectService ignore the connected flag.
     */
    private boolean isOldGlobalSearch() {
        if (this.mContext == null || this.mBusinessInfo == null) {
            a_2.b(TAG, "isOldGlobalSearch error: context or businessInfo is null");
            return false;
        }
        int ddsVersion = getDdsVersion(this.mContext);
        return this.mBusinessInfo.getBusinessId() == 14 && ddsVersion >= 10 && ddsVersion < 14;
    }

    /**
     * Resets the idle clock for branches 1 and 2 only; branch 3 has no watchdog here.
     */
    public void checkManagerCallback() {
        int branch = getSdkBranch();
        if (branch == 1 || branch == 2) {
            setLastBinderTime();
        }
    }

    /**
     * Trace: activity at 0 s, first check at 120 s and second at 240 s are both under 300 s, so
     * each reschedules; the check at 360 s is past 300 s and disconnects. After a disconnect no
     * new check is scheduled.
     */
    private void checkBinderTime(int business) {
        if (SystemClock.elapsedRealtime() - this.mLastBinderTime >= this.NO_BINDER_TIMEOUT) {
            disconnectService();
        } else {
            sendHandlerMessage(1, business, this.CHECK_BINDER_TIMEOUT);
        }
    }

    /**
     * Returns 0 when connected, and refreshes the idle clock for branches 1 and 2. Otherwise it
     * returns -10.
     */
    public int checkManagerMethod(String methodName) {
        if (isOldGlobalSearch()) {
            return CoWorkClient.getInstance().checkManagerMethod(methodName);
        }
        if (isServiceConnected()) {
            int branch = getSdkBranch();
            if (branch == 1 || branch == 2) {
                setLastBinderTime();
            }
            return 0;
        }
        a_2.b(TAG, "checkManagerMethod failed, business: " + getBusiness() + ", methodName: " + methodName);
        // Starts a reconnect and returns -10 at once without waiting, so callers must retry after
        // the connected callback.
        connectService();
        return -10;
    }

    private void setLastBinderTime() {
        this.mLastBinderTime = SystemClock.elapsedRealtime();
    }

    /**
     * Decides from version thresholds per business: 14 needs 10, 18 needs 13, and 17, 19 and 20
     * need 15. For example, business 14 on version 9 is rejected, and business 18 on version 13
     * passes.
     */
    private boolean isSupportedBusiness(Context context, int business) {
        int ddsVersion = getDdsVersion(context);
        boolean bNeedCheck = false;
        boolean isSupport = business != 14 || ddsVersion >= 10;
        if (business == 18 && ddsVersion < DDS_VERSION_13) {
            isSupport = false;
        }
        if ((business == 17 || business == 19 || business == 20) && ddsVersion < 15) {
            isSupport = false;
        }
        // Business 21 needs version 17. Only when that holds, or for another business, does the
        // result take the value of isSupport; for example, business 21 on version 16 returns
        // false.
        if (business != 21 || ddsVersion >= 17) {
            bNeedCheck = isSupport;
        }
        if (!bNeedCheck) {
            a_2.b(TAG, "dds version: " + ddsVersion + " not support business: " + business);
        }
        return bNeedCheck;
    }

    /**
     * The handler and its thread are created on first use and then reused.
     */
    private Handler getHandler() {
        if (this.mHandler == null) {
            initHandler();
        }
        return this.mHandler;
    }

    private void initHandler() {
        // No quit call appears in this class, so the thread lasts as long as the process keeps the
        // instance.
        HandlerThread thread = new HandlerThread("DdsClient");
        thread.start();
        this.mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                a_2.a(DdsClient.TAG, "handle message: " + message.toString());
                if (message.what != 1) {
                    return;
                }
                // obj carries the boxed business id put there by sendHandlerMessage, the only
                // sender shown.
                DdsClient.this.checkBinderTime(((Integer) message.obj).intValue());
            }
        };
    }

    private void sendHandlerMessage(int what, int business, long ms) {
        // Removing first keeps at most one pending message of this code, so repeated connects do
        // not stack watchdog timers.
        removeHandlerMessage(what);
        Message message = getHandler().obtainMessage(what, Integer.valueOf(business));
        getHandler().sendMessageDelayed(message, ms);
    }

    private void removeHandlerMessage(int what) {
        getHandler().removeMessages(what);
    }

    /**
     * Each manager getter caches the manager's own getInstance result in a field on first call.
     */
    private DdsAudioManager getAudioManager() {
        if (this.mAudioManager != null) {
            return this.mAudioManager;
        }
        this.mAudioManager = DdsAudioManager.getInstance();
        return this.mAudioManager;
    }

    private DdsDataManager getDataManager() {
        if (this.mDataManager != null) {
            return this.mDataManager;
        }
        this.mDataManager = DdsDataManager.getInstance();
        return this.mDataManager;
    }

    private DdsDatabaseManager getDatabaseManager() {
        if (this.mDatabaseManager != null) {
            return this.mDatabaseManager;
        }
        this.mDatabaseManager = DdsDatabaseManager.getInstance();
        return this.mDatabaseManager;
    }

    private DdsDeviceManager getDeviceManager() {
        if (this.mDeviceManager != null) {
            return this.mDeviceManager;
        }
        this.mDeviceManager = DdsDeviceManager.getInstance();
        return this.mDeviceManager;
    }

    private DdsFileManager getFileManager() {
        if (this.mFileManager != null) {
            return this.mFileManager;
        }
        this.mFileManager = DdsFileManager.getInstance();
        return this.mFileManager;
    }

    private DdsSelfKillManager getSelfKillManager() {
        if (this.mSelfKillManager != null) {
            return this.mSelfKillManager;
        }
        this.mSelfKillManager = DdsSelfKillManager.getInstance();
        return this.mSelfKillManager;
    }

    private DdsServiceManager getServiceManager() {
        if (this.mServiceManager != null) {
            return this.mServiceManager;
        }
        this.mServiceManager = DdsServiceManager.getInstance();
        return this.mServiceManager;
    }

    private DdsNotificationManager getNotificationManager() {
        // Returns null below version 13 on every call, so callers of getManager and the register
        // paths must handle null.
        if (!isDdsVersionGte13()) {
            return null;
        }
        if (this.mNotificationManager != null) {
            return this.mNotificationManager;
        }
        this.mNotificationManager = DdsNotificationManager.getInstance();
        return this.mNotificationManager;
    }

    /**
     * Logs and returns a literal that does not depend on init.
     */
    public static String getSdkVersion() {
        a_2.a(TAG, "getSdkVersion 3.0.3.2");
        return "3.0.3.2";
    }

    /**
     * Only branches 1 and 2 register listeners here, once per connection, keyed by the business
     * id. Each manager is null-checked, although only the notification manager can actually be
     * null.
     */
    private void registerAllListeners() {
        int branch = getSdkBranch();
        if (branch != 1 && branch != 2) {
            Log.d("v_dfs_sdk".concat(TAG), "sdk3.0 not need to registerAllListeners");
        } else if (this.mBusinessInfo == null) {
            a_2.b(TAG, "registerAllListeners error: businessInfo is null");
        } else {
            int business = this.mBusinessInfo.getBusinessId();
            DdsDeviceManager deviceManager = getDeviceManager();
            if (deviceManager != null) {
                deviceManager.registerAllListeners(business);
            }
            DdsDataManager dataManager = getDataManager();
            if (dataManager != null) {
                dataManager.registerAllListeners(business);
            }
            DdsSelfKillManager selfKillManager = getSelfKillManager();
            if (selfKillManager != null) {
                selfKillManager.registerAllListeners(business);
            }
            DdsServiceManager serviceManager = getServiceManager();
            if (serviceManager != null) {
                serviceManager.registerAllListeners(business);
            }
            DdsNotificationManager notificationManager = getNotificationManager();
            if (notificationManager != null) {
                notificationManager.registerAllListeners();
            }
            if (isDdsVersionGte13()) {
                // Refresh the proxy manager binder, then register the instant data listener for data businesses
                b_2 proxyManager = b_2.a();
                // Fetched fresh on each registration. When it is null, the interface kept from an
                // earlier registration stays in place.
                IBinder proxyManagerBinder = CoWorkClient.getInstance().getProxyManagerBinder();
                a_2.a("DdsProxyManager", "updateBinder iBinder: " + proxyManagerBinder);
                if (proxyManagerBinder != null) {
                    proxyManager.a = IVProxyManager.Stub.asInterface(proxyManagerBinder);
                }
                BusinessInfo businessInfo = getInstance().getBusinessInfo();
                if (proxyManager.a != null && businessInfo != null) {
                    try {
                        int proxyBusiness = businessInfo.getBusinessId();
                        Log.d("v_dfs_sdk".concat("DdsProxyManager"), "registerAllListeners business: " + proxyBusiness);
                        // Only businesses 10, 11, 127 and BUSINESS_VDFS_DEMO register the
                        // immediate-data listener. They pass the package name and this process id,
                        // and the same interface is also stored on the object from d_2.a().
                        if (proxyBusiness == 10 || proxyBusiness == 11 || proxyBusiness == 127 || proxyBusiness == 128) {
                            int myPid = android.os.Process.myPid();
                            d_2 vdfsManager = d_2.a();
                            IVProxyManager binderManager = proxyManager.a;
                            a_2.a("V3VdfsManager", "setInstantDataManager manager: " + binderManager);
                            vdfsManager.a = binderManager;
                            proxyManager.a.registerImmDataListener(businessInfo.getPackageName(), myPid, proxyManager.c);
                        }
                    } catch (RemoteException | RuntimeException e) {
                        a_2.a("DdsProxyManager", "registerAllListeners error !", e);
                    }
                } else {
                    a_2.b("DdsProxyManager", "registerAllListeners error: binder or businessInfo is null");
                }
            }
        }
    }

    /**
     * Mirrors registerAllListeners in the same manager order and under the same branch and version
     * checks.
     */
    private void unregisterAllListeners() {
        int branch = getSdkBranch();
        if (branch != 1 && branch != 2) {
            Log.d("v_dfs_sdk".concat(TAG), "sdk3.0 not need to unregisterAllListeners");
        } else if (this.mBusinessInfo == null) {
            a_2.b(TAG, "unregisterAllListeners error: businessInfo is null");
        } else {
            int business = this.mBusinessInfo.getBusinessId();
            DdsDeviceManager deviceManager = getDeviceManager();
            if (deviceManager != null) {
                deviceManager.unregisterAllListeners(business);
            }
            DdsDataManager dataManager = getDataManager();
            if (dataManager != null) {
                dataManager.unregisterAllListeners(business);
            }
            DdsSelfKillManager selfKillManager = getSelfKillManager();
            if (selfKillManager != null) {
                selfKillManager.unregisterAllListeners(business);
            }
            DdsServiceManager serviceManager = getServiceManager();
            if (serviceManager != null) {
                serviceManager.unregisterAllListeners(business);
            }
            DdsNotificationManager notificationManager = getNotificationManager();
            if (notificationManager != null) {
                notificationManager.unregisterAllListeners();
            }
            if (isDdsVersionGte13()) {
                b_2 proxyManager = b_2.a();
                BusinessInfo businessInfo = getInstance().getBusinessInfo();
                if (proxyManager.a != null && businessInfo != null) {
                    try {
                        int proxyBusiness = businessInfo.getBusinessId();
                        Log.d("v_dfs_sdk".concat("DdsProxyManager"), "unregisterAllListeners business: " + proxyBusiness);
                        if (proxyBusiness == 10 || proxyBusiness == 11 || proxyBusiness == 127 || proxyBusiness == 128) {
                            d_2 vdfsManager = d_2.a();
                            a_2.a("V3VdfsManager", "setInstantDataManager manager: null");
                            // Cleared before the remote unregister call, so it stays null even if
                            // that call throws.
                            vdfsManager.a = null;
                            proxyManager.a.unregisterImmDataListener(businessInfo.getPackageName());
                        }
                    } catch (RemoteException | RuntimeException e) {
                        a_2.a("DdsProxyManager", "unregisterAllListeners error !", e);
                    }
                } else {
                    a_2.b("DdsProxyManager", "unregisterAllListeners error: binder or businessInfo is null");
                }
                a_2.a("DdsProxyManager", "updateBinder iBinder: null");
            }
        }
    }

    /**
     * Returns -1 before init or after release.
     */
    public int getBusiness() {
        if (this.mBusinessInfo == null) {
            a_2.b(TAG, "getBusiness error: businessInfo is null");
            return -1;
        }
        return this.mBusinessInfo.getBusinessId();
    }

    /**
     * May return null; registerAllListeners checks for this before use.
     */
    public BusinessInfo getBusinessInfo() {
        if (this.mBusinessInfo == null) {
            a_2.b(TAG, "getBusinessInfo error: businessInfo is null");
        }
        return this.mBusinessInfo;
    }

    public Context getContext() {
        if (this.mContext == null) {
            a_2.b(TAG, "getContext error: context is null");
        }
        return this.mContext;
    }

    /**
     * Maps a key to its manager. Null, empty or unknown keys return null, and the notification key
     * returns null below version 13.
     */
    public BaseManager getManager(String serviceClass) {
        if (TextUtils.isEmpty(serviceClass)) {
            a_2.b(TAG, "getManager serviceClass is null");
            return null;
        }
        switch (serviceClass) {
            case DISTRIBUTED_INSTANT_CLASS:
                return getDataManager();
            case DISTRIBUTED_FILE_CLASS:
                return getFileManager();
            case VDFS_KILL_CLASS:
                return getSelfKillManager();
            case NOTIFICATION_MANAGER_CLASS:
                return getNotificationManager();
            case AUDIO_MANAGER_CLASS:
                return getAudioManager();
            case DEVICE_MANAGER_CLASS:
                return getDeviceManager();
            case DATABASE_MANAGER_CLASS:
                return getDatabaseManager();
            case VDFS_SERVICE_MANAGER_CLASS:
                return getServiceManager();
            default:
                a_2.b(TAG, "getManager serviceClass is invalid: " + serviceClass);
                return null;
        }
    }

    /**
     * Returns an empty string before init or after release.
     */
    public String getPackage() {
        if (this.mBusinessInfo == null) {
            a_2.b(TAG, "getPackage error: businessInfo is null");
            return "";
        }
        return this.mBusinessInfo.getPackageName();
    }

    /**
     * Computes the branch once and caches it statically. Version 14 or above gives 3; below 14,
     * businesses 10, 11 and BUSINESS_VDFS_DEMO give 1, business 18 on version 13 and business 14
     * on versions 10 to 13 give 3, and all others give 2. For example, business 18 on version 12
     * gives 2.
     */
    public int getSdkBranch() {
        int i = mSdkBranch;
        if (i != -1) {
            return i;
        }
        if (this.mContext != null && this.mBusinessInfo != null) {
            int ddsVersion = getDdsVersion(this.mContext);
            int ret = 1;
            // An unknown version (-1) keeps ret at 1, and that value is cached too.
            if (ddsVersion != -1) {
                if (ddsVersion < 14) {
                    int business = this.mBusinessInfo.getBusinessId();
                    if (business == 10 || business == 11 || business == BUSINESS_VDFS_DEMO) {
                        ret = 1;
                    } else if ((business != 18 || ddsVersion < 13) && (business != 14 || ddsVersion < 10)) {
                        ret = 2;
                    } else {
                        ret = 3;
                    }
                } else {
                    ret = 3;
                }
            }
            mSdkBranch = ret;
            return ret;
        }
        // Not cached, so a later call after init can still compute the branch.
        a_2.b(TAG, "getSdkBranch error: context or businessInfo is null");
        return -1;
    }

    public boolean isServiceConnected() {
        return this.mIsServiceConnected;
    }

    /**
     * Defaults: no device or connect types, auto-disconnect on, and no listener.
     */
    public int init(Context context, int business) {
        return init(context, business, 0, 0, true, null);
    }

    public int init(Context context, int business, int deviceTypes, int connectTypes, boolean isAutoDisconnectService, IDdsServiceListener listener) {
        DdsInitParams initParams = new DdsInitParams(business, CONNECT_TYPE_EMPTY, deviceTypes, connectTypes);
        initParams.setIsAutoDisconnectService(isAutoDisconnectService);
        return init(context, initParams, listener);
    }

    /**
     * Returns 0 if already initialised, -2 for a null context and -4 for an unsupported business.
     * Otherwise it starts the connection for the computed branch.
     */
    public synchronized int init(Context context, DdsInitParams initParams, IDdsServiceListener serviceListener) {
        a_2.a(TAG, "init listener: " + serviceListener + ", initParams: " + initParams);
        if (this.mIsInit) {
            a_2.a(TAG, "init success: sdk is inited");
            return 0;
        } else if (context == null) {
            a_2.b(TAG, "init error: context is null");
            return -2;
        } else {
            int business = initParams.getBusinessId();
            if (!isSupportedBusiness(context, business)) {
                a_2.b(TAG, "init error: dds version is too low! please upgrade dds!");
                return -4;
            }
            // Set before connecting, so a later init returns 0 even if the connection never comes
            // up; only release clears it.
            this.mIsInit = true;
            // Keeps the application context so the long-lived instance does not hold a
            // shorter-lived component.
            this.mContext = context.getApplicationContext();
            int deviceTypes = initParams.getDeviceTypes();
            int connectTypes = initParams.getConnectTypes();
            boolean isAutoDisconnectService = initParams.getIsAutoDisconnectService();
            boolean isSameAccount = initParams.getIsSameAccount();
            int deviceSource = initParams.getDeviceSource();
            String packageName = context.getPackageName();
            this.mBusinessInfo = new BusinessInfo(business, deviceTypes, connectTypes, packageName);
            // Fields the service reads only from version 13, and from version 15 below; older
            // versions leave them at their defaults.
            if (isDdsVersionGte13()) {
                this.mBusinessInfo.setSameAccount(isSameAccount);
            }
            if (isDdsVersionGte15()) {
                this.mBusinessInfo.setDeviceSource(deviceSource);
                this.mBusinessInfo.setSafetyConnTypes(initParams.getSafetyConnTypes());
                this.mBusinessInfo.setPairConnTypes(initParams.getPairConnTypes());
            }
            this.mIsAutoDisconnectService = isAutoDisconnectService;
            // A null listener leaves any listener set before in place.
            if (serviceListener != null) {
                this.mServiceListener = serviceListener;
            }
            // Cleared so the branch is recomputed from this init's business instead of an earlier
            // one.
            mSdkBranch = -1;
            int branch = getSdkBranch();
            if (branch == 1) {
                // Branches 1 and 2 connect asynchronously and return 0 at once; the result arrives
                // through the matching listener.
                DistributedSDKHelper.getInstance().connectService(this.mContext, this.mConnectCallback10);
            } else if (branch == 2) {
                CoWorkKit.getInstance().connectService(this.mContext, this.mConnectCallback20);
            } else if (branch == 3) {
                if (isDdsVersionGte13()) {
                    CoWorkClient.getInstance().setAutoDisconnectService(isAutoDisconnectService);
                    CoWorkClient.getInstance().setServiceListener(this.mConnectCallback30);
                    CoWorkClient.getInstance().setSameAccount(isSameAccount);
                }
                if (isDdsVersionGte15()) {
                    CoWorkClient.getInstance().setDeviceSource(deviceSource);
                    CoWorkClient.getInstance().setSafetyConnTypes(initParams.getSafetyConnTypes());
                    CoWorkClient.getInstance().setPairConnTypes(initParams.getPairConnTypes());
                }
                // Branch 3 returns CoWorkClient's own init result and receives the caller's
                // context rather than the application context.
                return CoWorkClient.getInstance().init(context, business, deviceTypes, connectTypes);
            }
            return 0;
        }
    }

    public void release() {
        // Does nothing when init has not run or release has already run.
        if (!this.mIsInit) {
            a_2.a(TAG, "release success: sdk is released");
            return;
        }
        a_2.a(TAG, "release business: " + getBusiness());
        // Passing true makes branch 3 release CoWorkClient directly instead of posting a release.
        disconnectService(true);
        this.mIsInit = false;
        this.mIsAutoDisconnectService = true;
        // mContext is kept, and mSdkBranch stays until the next init resets it.
        this.mBusinessInfo = null;
        this.mServiceListener = null;
    }

    /**
     * Skips the work when already connected, except in the old global-search case, which always
     * reconnects.
     */
    public void connectService() {
        if (!isServiceConnected() || isOldGlobalSearch()) {
            if (this.mContext == null) {
                a_2.b(TAG, "connectService error: context is null");
                return;
            }
            a_2.a(TAG, "connectService business: " + getBusiness());
            int branch = getSdkBranch();
            if (branch == 1) {
                DistributedSDKHelper.getInstance().connectService(this.mContext, this.mConnectCallback10);
            } else if (branch == 2) {
                CoWorkKit.getInstance().connectService(this.mContext, this.mConnectCallback20);
            } else if (branch == 3) {
                // Branch 3 posts a runnable to CoWorkClient instead of connecting inline.
                CoWorkClient.getInstance().postInitServiceRunnable();
            }
        } else {
            a_2.a(TAG, "connectService success: service is connected");
        }
    }

    public void disconnectService() {
        a_2.a(TAG, "disconnectService business: " + getBusiness());
        // A public disconnect passes false, so branch 3 posts its release; this is also the path
        // the watchdog uses.
        disconnectService(false);
    }

    private void disconnectService(boolean isRelease) {
        // Proceeds even when not connected in the old global-search case.
        if (!isServiceConnected() && !isOldGlobalSearch()) {
            a_2.a(TAG, "disconnectService success: service is disconnected");
            return;
        }
        if (this.mContext == null) {
            a_2.b(TAG, "disconnectService error: context is null");
            return;
        }
        // Listeners are unregistered first, so their remote calls run while the connection is
        // still up.
        unregisterAllListeners();
        int branch = getSdkBranch();
        if (branch == 1) {
            DistributedSDKHelper.getInstance().disConnectService(this.mContext, this.mConnectCallback10);
        } else if (branch == 2) {
            CoWorkKit.getInstance().disConnectService();
        } else if (branch == 3) {
            if (isRelease) {
                CoWorkClient.getInstance().release();
            } else {
                CoWorkClient.getInstance().postReleaseServiceRunnable();
            }
        }
    }

    private void handleServiceConnected() {
        // Repeated connected callbacks are ignored until a disconnect clears the flag.
        if (this.mIsServiceConnected) {
            return;
        }
        a_2.a(TAG, "handleServiceConnected business: " + getBusiness());
        // Set before the callbacks below, so they already see isServiceConnected as true.
        this.mIsServiceConnected = true;
        int branch = getSdkBranch();
        if (branch == 1 || branch == 2) {
            setLastBinderTime();
            // The watchdog starts only when auto-disconnect is on and business info exists, with
            // the first check due in 120000 ms.
            if (this.mIsAutoDisconnectService && this.mBusinessInfo != null) {
                sendHandlerMessage(1, this.mBusinessInfo.getBusinessId(), this.CHECK_BINDER_TIMEOUT);
            }
        }
        DdsDeviceManager deviceManager = getDeviceManager();
        if (deviceManager != null) {
            // Device ID info is set up before the app's listener hears of the connection.
            deviceManager.initDeviceIdInfoMap();
        }
        if (this.mServiceListener != null) {
            this.mServiceListener.onServiceConnected();
        }
        // Registration runs after the app's callback, so listeners created there by the app go out
        // on this same pass.
        registerAllListeners();
    }

    private void handleServiceDisconnected() {
        // Acts only on a real transition, since several listener methods can report the same loss.
        if (this.mIsServiceConnected) {
            a_2.a(TAG, "handleServiceDisconnected business: " + getBusiness());
            // Clears the version cache so the next read queries the package meta-data again;
            // mSdkBranch is not cleared here.
            mDdsVersion = -1;
            this.mIsServiceConnected = false;
            // Cancels the pending watchdog check so it cannot disconnect a later connection.
            removeHandlerMessage(1);
            DdsDeviceIdUtils.getInstance().clearDeviceIdMap();
            if (this.mServiceListener != null) {
                this.mServiceListener.onServiceDisconnected();
            }
        }
    }
}
