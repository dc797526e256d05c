/*
 * Drives in-app upgrade checks and downloads for the host app through one process-wide helper
 * obtained from getInstance. initialize must succeed first: it keeps the application context and
 * reads the app's own package info, and later requests quietly do nothing until it has. Public
 * query and download calls post to the main thread. There they merge the caller's flags into mFlag
 * and skip work if an earlier download or notification is still running. They may ask for a system
 * update first, then query the app-update server. QueryListenerImpl checks and adjusts each
 * answer, then either returns it to the caller's listener or picks an UpgradeModeBase to perform
 * it. Most paths that finish a request put mFlag back to DEFAULT_FLAG.
 */
package com.vivo.upgradelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager;
import com.vivo.upgradelibrary.network.QueryNetThreadFactory;
import com.vivo.upgradelibrary.report.IReport;
import com.vivo.upgradelibrary.report.ReportBean;
import com.vivo.upgradelibrary.report.ReportImpl;
import com.vivo.upgradelibrary.sharedpreferences.SharedPreferencesImpl;
import com.vivo.upgradelibrary.sharedpreferences.SharedPreferencesManager;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.UpgradeWorkingBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeBase;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeForce;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeInstanceFactory;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeNormal;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeSlientDownloadAndInstall;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeSlientDownloadExitSetup;
import com.vivo.upgradelibrary.upmode.modeladapter.UpgradeModeSlientDownloadNotifySetup;
import com.vivo.upgradelibrary.upmode.notifymode.DefaultUpgradeNotify;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;
import com.vivo.upgradelibrary.upmode.systemdialog.SystemUpdateInfo;
import com.vivo.upgradelibrary.upmode.systemdialog.VivoSystemUpgradeDialog;
import com.vivo.upgradelibrary.utils.AdapterAndroidQ;
import com.vivo.upgradelibrary.utils.AndroidSdkVersion;
import com.vivo.upgradelibrary.utils.ApkSignatureUtils;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.NetworkConnectivityException;
import com.vivo.upgradelibrary.utils.PackageUtils;
import com.vivo.upgradelibrary.utils.PackageUtilsNew;
import com.vivo.upgradelibrary.utils.Singleton;
import com.vivo.upgradelibrary.utils.SystemUpgradeUtil;
import com.vivo.upgradelibrary.utils.SystemUtils;
import com.vivo.upgradelibrary.utils.WorkThread;

public class UpgrageModleHelper {
    /**
     * Public request bits for mFlag. hasFlag needs every bit of its argument to be set. With this
     * bit set, a level that adjustUpdateLevel maps to NOT_HANDLE is raised to NORMAL_MODE, so the
     * dialog still appears.
     */
    public static final int FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL = 0x00000008;
    /**
     * Part of DEFAULT_FLAG. handleUpdateInfoWrong clears it from mFlag for a single retry, and
     * removePatchUpdate clears it from DEFAULT_FLAG for every later request.
     */
    public static final int FLAG_SUPPORT_PATCH_UPDATE = 0x00000002;
    /**
     * When set, and the server config is not the isEx variant, doQuery tries the system-update
     * query before the app query.
     */
    public static final int FLAG_SUPPORT_SYSTEM_UPDATE = 0x00000004;
    public static final int FLAG_DIALOG_BACKGROUND_COLOR_WHITE = 0x00000200;
	public static final int FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN = 0x02000000;
    /**
     * Marks a request the user started by hand. It turns off the one-minute cache, turns on
     * toasts, forces NORMAL_MODE as the level, and lets a running silent download be cancelled.
     */
    public static final int FLAG_CHECK_BY_USER = 0x04000000;
    private static final String TAG = "UpgrageModleHelper";
    /**
     * Lifetime of a cached query result: 1 * 60 * 1000 = 60000 ms.
     */
    private static final int CACHE_TIME = 1 * 60 * 1000;
    /**
     * Return values of currentUpdateProgress. They tell callers whether earlier work is still
     * alive.
     */
    private static final int EXISTS_NOTIFICATION_PROGRESS = 1;
    private static final int EXISTS_SLIENT_MODE_PROGRESS = 2;
    private static final int EXISTS_NONE_PROGRESS = 3;
    /**
     * Level codes compared with the level field of the server's AppUpdateInfo. NOT_HANDLE means
     * doUpdateWork does nothing.
     */
    private static final int NOT_HANDLE = -1;
    private static final int NORMAL_MODE = 0x00000001;
    private static final int WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE = 0x00000002;
    private static final int FORCE_MODE = 0x00000003;
    private static final int HAND_MODE = 0x00000005;
    /**
     * Stays FORCE_MODE on Wi-Fi but becomes NORMAL_MODE on mobile data (see wifiLevelAdjust and
     * mobileNetWorkLevelAdjust).
     */
    private static final int WIFI_FORCE_MODE = 0x00000006;
    // SLIENTDOWLOAD_EXITSETUP & SLIENTDOWLOAD_SLIENTINSTALL
    private static final int WIFI_SLIENTDOWLOAD_EXITSETUP_MODE = 0x00000007;
    private static final int SLIENT_DOWLOAD_SLIENT_INSTALL = 0x00000008;

    /**
     * Static and mutable: removePatchUpdate changes it for the whole process, and resetFlag copies
     * it into mFlag. Its starting value is 0x02000000 | 0x200 | 0x2 = 0x02000202.
     */
    private static int DEFAULT_FLAG = FLAG_DOWNLOAD_DIALOG_HAS_BACKGROUND_BTN
            | FLAG_DIALOG_BACKGROUND_COLOR_WHITE | FLAG_SUPPORT_PATCH_UPDATE;

    public static boolean sIsSupportPatch = true;

    /**
     * The application context, kept from the first non-null context given to initialize. Because
     * it is static, it outlives doClearWork, which throws away the singleton.
     */
    private static Context sContext = null;

    /**
     * Set by the static block below when the named class can be loaded. initialize passes it to
     * ExtendUtils.checkSecurityClass.
     */
    public static boolean isSecurityInit = false;
    /**
     * While true, tryToRecoveryUpgrade returns false before it tries to restore the dialog.
     */
    public static boolean haveInstallStart = false;

    /**
     * Lazily builds the single helper. releaseInstance drops it, so the next getInstance returns a
     * new helper that has not been initialized.
     */
    private static final Singleton<UpgrageModleHelper> sSingletonInstance = new Singleton<UpgrageModleHelper>() {

        @Override
        protected UpgrageModleHelper newInstance() {
            LogPrinter.print(TAG, "sSingletonInstance", "newInstance");
            return new UpgrageModleHelper();
        }

    };
    /**
     * Set by doClearWork and cleared when initialize completes. While set, needShowDialog returns
     * false, so a late system-update answer does not open a dialog.
     */
    private static boolean sHasCleared = false;
    /**
     * Guards against two silent installs at once. onMainActivityDestroy reads it without a lock as
     * a quick exit. The install thread checks and sets it under the class lock and clears it in
     * finally.
     */
    private static volatile boolean sInstalling = false;
    private NotifyDealer mDealer;
	private UpgradeStateCallBack mUpgradeStateCallBack;
	private InstallOptimal mInstallOptimal;
    /**
     * Assigned only on Android 10 and above. On older versions it stays null.
     */
    public AdapterAndroidQ mAdapterAndroidQ;
    static {
        try {
            Class.forName("com.vivo.security.SecurityCipher");
            isSecurityInit = true;
        } catch (ClassNotFoundException e) {
            isSecurityInit = false;
        }
        LogPrinter.print(TAG, "isSecurityInit is " + isSecurityInit);
    }

    /**
     * Last successful non-user-mode query result. Together with mRequestTime and mNetworkType it
     * is the cache that shouldUseCache checks.
     */
    private AppUpdateInfo mAppUpdateInfo = null;

    private long mRequestTime = 0;

    private int mNetworkType = -1;

    /**
     * Limits each query to one retry without patch support. doQueryProgress and
     * doRealUpdateProgress reset it before they query.
     */
    private boolean mHaveRetryPatchError = false;

    /**
     * The strategy now doing the update. isForceMode, forceCancelNotification, cancelUpgradeWork
     * and tryStopDownload all act on it.
     */
    private UpgradeModeBase mUpgradeModeBase = null;

    private OnUpgradeQueryListener mUpgradeQueryListener = null;
    private OnUpgradeButtonOnClickListener mUpgradeButtonOnClickListener = null;
    public OnExitApplicationCallback mExitApplicationCallback = null;
    public ToastListener mToastListener = null;
    private OnActivityMultiWindowChangedCallback mOnActivityMultiWindowChangedCallback = null;
    /**
     * Bit flags for the current request. doBeforeProgress sets it and resetFlag restores it to
     * DEFAULT_FLAG.
     */
    private int mFlag = DEFAULT_FLAG;

    /**
     * Set only at the very end of initialize. Every posted request checks it, so an initialize
     * that stopped early blocks all later work.
     */
    private boolean mInitialized = false;

    private PackageInfo mCurrentPackageInfo = null;

    private IReport mReportImpl = new ReportImpl();

    /**
     * Bound to the main looper, so the public entry points run their state changes on the main
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * One builder for each helper instance. A new helper made after doClearWork gets a new
     * builder.
     */
    private Singleton<UpgradeModleBuilder.Builder> mBuildersingleton = new Singleton<UpgradeModleBuilder.Builder>() {
        @Override
        protected UpgradeModleBuilder.Builder newInstance() {
            return new UpgradeModleBuilder.Builder();
        }
    };

    private UpgrageModleHelper() {
        LogPrinter.print(TAG, "UpgrageModleHelper", "constuctor");
    }

    /**
     * Replaces the public host value that was read from a system property at construction.
     */
    public void setHOST_CHINA(String hOST_CHINA) {
		HOST_CHINA = hOST_CHINA;
	}
    
    public void setHTTPS(String hTTPS) {
		HTTPS = hTTPS;
	}
    
    /**
     * Thrown at once by the entry points when initialize has never stored a context.
     */
    public static class UpgradeContextNullException extends
            RuntimeException {

        public UpgradeContextNullException(String errorlog) {
            super(errorlog);
        }
    }

    public static UpgrageModleHelper getInstance() {
        return sSingletonInstance.getInstance();
    }

    public static Context getContext() {
        return sContext;
    }


    /**
     * Comes from a JVM system property, with a built-in value used when the property is missing.
     */
    public String HOST_CHINA = System.getProperty("upgradelibrary.hostChina", "203.0.113.77");
    public String HTTPS = "http";


    /**
     * Runs the Android Q adapter step on every call, even after initialization, so a later call
     * can swap the adapter. A null adapter gets a stub that returns empty ids. Each early return
     * leaves mInitialized false, so the whole sequence can run again on a later call.
     */
    public void initialize(Context context, AdapterAndroidQ adapterAndroidQ) {
    	if (AndroidSdkVersion.isUpAndroid10()) {
			if (adapterAndroidQ == null) {
				mAdapterAndroidQ = new AdapterAndroidQ() {
					@Override
					public String getVaid() {
						return "";
					}
					@Override
					public String getOaid() {
						return "";
					}
					
					@Override
					public String getAaid() {
						return "";
					}
				};
				LogPrinter.print("your AndroidSdkVersion is upper than Q ,and adapterAndroidQ is null !!");
			} else {
				mAdapterAndroidQ = adapterAndroidQ;
			}
		}

        if (mInitialized) {
            return;
        }
        
        // Only the first non-null context is kept, and it is turned into its application context
        // so no Activity is held.
        if (null == sContext && null != context) {
            LogPrinter.print(TAG, "context !=== null");
            sContext = context.getApplicationContext();
        }
        LogPrinter.print(TAG, "sContext===", sContext);
        // Apps running under the system uid are made to use the file-authority path for downloaded
        // files.
        if (SystemUtils.isSystemUid(sContext)) {
            getBuilder().setIsForceUseFileAuthority(true);
            LogPrinter.print(TAG, "this app uid is 1000，setIsForceUseFileAuthority true");
        }

        UpgradeModleBuilder.initDownloadPath(sContext);

        // support check gdpr
        boolean check = ExtendUtils.checkSecurityClass(sContext, isSecurityInit);

        // When the security check fails, sContext is already set, so entry points no longer throw.
        // Their posted runnables still see mInitialized false and just log.
        if (!check) {
            LogPrinter.print("gdpr mush have com.vivo.security.SecurityCipher class !!");
            return;
        }
        
        UpgradeModleConfig.getInstance().setServerUrl(sContext);

        SharedPreferencesManager.getInstance().init(sContext);

        // The package info supplies versionCode and packageName for patch checks, install
        // reporting and file clean-up. Without it, initialization stops here.
        try {
            mCurrentPackageInfo = sContext.getPackageManager().getPackageInfo(
                    sContext.getPackageName(), 0);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
            LogPrinter.print(TAG, "initialize fail , exception when getPackageInfo");
        }

        if (mCurrentPackageInfo == null) {
            return;
        }
        // Runs on a worker thread because it reads preferences and sends a report.
        WorkThread.runOnWorkerThread(new Runnable() {

            @Override
            public void run() {
                sendBuriedData();
            }
        });

        // A successful initialize after doClearWork lets system-update dialogs show again.
        resetClearedFlag();
        mInitialized = true;
    }
    
    public void initialize(Context context) {
        initialize(context, null);
    }

    public PackageInfo getCurrentPackageInfo() {
        return mCurrentPackageInfo;
    }

    /**
     * Checks run in order and the first match wins: an active notification download first, then a
     * silent notify-setup download, then a silent download-and-install. Only when none of them is
     * running does it return EXISTS_NONE_PROGRESS.
     */
    private int currentUpdateProgress() {
        LogPrinter.print(TAG, "UpgradeWorkingBack.isNotificationShowing()",
                UpgradeWorkingBack.isNotificationShowing());
        if (isFormerNormalProgressAlive()) {
            LogPrinter.print(TAG, "currentUpdateProgress",
                    "notification exists, continue former update progress");
            return EXISTS_NOTIFICATION_PROGRESS;
        }

        if (isFormerSlientProgressAlive()) {
            LogPrinter.print(TAG, "currentUpdateProgress",
                    "former silent download still exists");
            return EXISTS_SLIENT_MODE_PROGRESS;
        }
        
        if (UpgradeModeSlientDownloadAndInstall.isDownLoading()) {
            LogPrinter.print(TAG, "currentUpdateProgress", " silent download and install still exists");
            return EXISTS_SLIENT_MODE_PROGRESS;
        }

        return EXISTS_NONE_PROGRESS;
    }

    /**
     * Older entry point. It merges config into mFlag, then queries with needDoUpdate true, so a
     * good answer goes straight to doUpdate and no listener is told.
     */
    @Deprecated
    public void doUpdateProgress(final UpgradeConfigure config, final OnExitApplicationCallback callback) {
        if (null == sContext) {
			throw new UpgradeContextNullException(
					"please call initialize() first!!!");
		}
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                LogPrinter.print(TAG, "doUpdateProgress main thread");
                doBeforeProgress(config);
                doUpdateProgress(callback);
            }
        });
        
    }    
    
    @Deprecated
    private void doUpdateProgress(OnExitApplicationCallback exitApplicationCallback) {
        LogPrinter.print(TAG, "doUpdateProgress", "requestFlag mFlag is:",
                String.format("0x%08x", mFlag));

        // Replaces the exit callback even when the new one is null. doQueryProgress and
        // doDownloadProgress keep the old callback in that case.
        mExitApplicationCallback = exitApplicationCallback;

        // If earlier work is still running, the call ends quietly and nothing is queried.
        int processState = currentUpdateProgress();

        switch (processState) {
            case EXISTS_NOTIFICATION_PROGRESS:
                LogPrinter.print(TAG, "doUpdateProgress",
                        "EXISTS_NOTIFICATION_PROGRESS, return ");

                return;
            case EXISTS_SLIENT_MODE_PROGRESS:
                LogPrinter.print(TAG, "doUpdateProgress",
                        "EXISTS_SLIENT_MODE_PROGRESS, return ");
                return;
            case EXISTS_NONE_PROGRESS:
                LogPrinter.print(TAG, "doQueryProgress", "EXISTS_NONE_PROGRESS");
                break;
            default:
                break;
        }

        doRealUpdateProgress(true, null);
    }

    /**
     * Throws at once when no context was ever stored. The posted runnable checks mInitialized
     * again, because initialize can store sContext and still stop early.
     */
    public void doQueryProgress(final UpgradeConfigure config, 
            final OnUpgradeQueryListener listener,final OnExitApplicationCallback callback) {
        if (null == sContext) {
			throw new UpgradeContextNullException(
					"please call initialize() first!!!");
		}
        
        LogPrinter.print(TAG, "doQueryProgress");
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                if (!mInitialized || sContext == null) {
                    LogPrinter.print(TAG, "doQueryProgress", "can not Query before init");
                    return;
                }
                LogPrinter.print(TAG, "doQueryProgress main thread");
                // Clears the stop marker that doStopQuery set on creation, so this new query's
                // dialog is not closed when it opens.
                resetStaticFlag();
                // A null callback keeps the exit callback from an earlier request.
                if (null != callback) {
                	mExitApplicationCallback = callback;
                }
                doBeforeProgress(config);
                doQueryProgress(listener);
            }
        });
    }
    public void setUpgradeStateCallBack(UpgradeStateCallBack upgradeStateCallBack) {
    	mUpgradeStateCallBack = upgradeStateCallBack;
    }             

    private void doQueryProgress(final UpgradeConfigure config, final OnUpgradeQueryListener listener) {
    	doQueryProgress( config, listener, null);
    }    
    
    public InstallOptimal getInstallOptimal() {
    	return mInstallOptimal;
    }
    
    public void registerBackInstaller(InstallOptimal installOptimal) {
    	this.mInstallOptimal = installOptimal;
    }
    /**
     * Decides whether a new server query may start. With a notification download running, the
     * listener gets AppUpdateInfo(400) at once. With a silent download running, the listener is
     * stored. A user-mode request then tries to cancel that download: if cancelUpgradeWork returns
     * true the query goes ahead now. Otherwise DownloadCanceledCallbackImpl issues it later with
     * the stored listener. A non-user-mode request returns and the listener is never called.
     */
    private void doQueryProgress(OnUpgradeQueryListener listener) {
        LogPrinter.print(TAG, "doQueryProgress", "requestFlag mFlag is:",
                String.format("0x%08x", mFlag));

        int processState = currentUpdateProgress();

        switch (processState) {
            case EXISTS_NOTIFICATION_PROGRESS:
                AppUpdateInfo info = new AppUpdateInfo(400);
                userModeToast("vivo_upgrade_is_updating", info);
                if (null != listener) {
                    listener.onUpgradeQueryResult(info);
                }
                LogPrinter.print(TAG, "doQueryProgress", "EXISTS_NOTIFICATION_PROGRESS");

                return;
            case EXISTS_SLIENT_MODE_PROGRESS:
                mUpgradeQueryListener = listener;
                LogPrinter.print(TAG, "doQueryProgress", "EXISTS_SLIENT_MODE_PROGRESS");
                if (isUserMode() && cancelUpgradeWork()) {
                    break;
                }
                return;
            case EXISTS_NONE_PROGRESS:
                LogPrinter.print(TAG, "doQueryProgress", "EXISTS_NONE_PROGRESS");
                break;
            default:
                LogPrinter.print(TAG, "doQueryProgress", "ERROR");
                break;
        }

        // needDoUpdate is false, so QueryListenerImpl hands the result back to the listener and
        // does not start the update itself.
        mUpgradeQueryListener = listener;
        mHaveRetryPatchError = false;
        doQuery(UpgradeModleConfig.getInstance().mAppUpdateUrl, false, mUpgradeQueryListener);
    }

    /**
     * Convenience overloads that pass null for the callbacks not given.
     */
    public void doDownloadProgress(AppUpdateInfo updateInfo) {
        doDownloadProgress(updateInfo, (OnExitApplicationCallback) null,
                (OnUpgradeButtonOnClickListener) null);
    }

    public void doDownloadProgress(AppUpdateInfo updateInfo, OnExitApplicationCallback periodCallback) {
        doDownloadProgress(updateInfo, periodCallback, null);
    }

    public void doDownloadProgress(AppUpdateInfo updateInfo, 
            OnUpgradeButtonOnClickListener buttonOnClickListener) {
        doDownloadProgress(updateInfo, null, buttonOnClickListener);
    }
    
    /**
     * Skips the query and feeds an AppUpdateInfo the caller already has into doUpdate. It still
     * uses the current mFlag, so a query run earlier in the same flow affects user mode and
     * toasts.
     */
    public void doDownloadProgress(final AppUpdateInfo updateInfo, 
            final OnExitApplicationCallback periodCallback, final OnUpgradeButtonOnClickListener buttonOnClickListener) {
        if (null == sContext) {
			throw new UpgradeContextNullException(
					"please call initialize() first!!!");
		}
        
        LogPrinter.print(TAG, "doDownloadProgress", "requestFlag mFlag is >>",
                String.format("0x%08x", mFlag),
                "mFlag should be reset if doClearWork is called");
        
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                LogPrinter.print(TAG, "doDownloadProgress main thread");
                if (!mInitialized || sContext == null) {
                    LogPrinter.print(TAG, "doDownloadProgress", "can not download before init");
                    return;
                }
                if (updateInfo == null) {
                    LogPrinter.print(TAG, "params updateInfo is null", "return directly");
                    return;
                }
                if (null != periodCallback) {
                	mExitApplicationCallback = periodCallback;
                }
                // Replaced even with null. A button listener from an earlier download does not
                // carry over.
                mUpgradeButtonOnClickListener = buttonOnClickListener;
                doUpdate(updateInfo);
            }
        });
    }
    
    /**
     * Stops the running query threads and closes any open dialog. It also sets stop markers for
     * the dialog and the silent notify-setup mode, and drops the stored callbacks so results that
     * arrive late do not reach the caller.
     */
    public void doStopQuery() {
    	mHandler.post(new Runnable() {
    		
    		@Override
    		public void run() {
    			LogPrinter.print(TAG, "doStopQuery main thread");
    			QueryNetThreadFactory.getFactoryInstance().stopAllQueryThread();
    			if (mUpgradeModeBase != null) {
    				VivoUpgradeActivityDialog.setStopQuery();
    				mUpgradeModeBase.closeDialog();
    			}
    			VivoUpgradeActivityDialog.setStopQueryOncreate();
    			UpgradeModeSlientDownloadNotifySetup.setOverState();
    			mExitApplicationCallback = null;
    			mUpgradeQueryListener = null;
    			mOnActivityMultiWindowChangedCallback = null;
    		}
    	});
    }
	
    /**
     * Runs on the calling thread, not on the main handler. It does nothing when no mode has been
     * chosen.
     */
    public void tryStopDownload() {
        if (mUpgradeModeBase != null) {
            mUpgradeModeBase.cancleDownload();
        }
    }


    public AppUpdateInfo getAppUpdateInfo() {
        return mAppUpdateInfo;
    }
    
    private void resetStaticFlag() {
        VivoUpgradeActivityDialog.resetStopQueryOncreate();
    }

    public void setOnActivityMultiWindowChangedCallback(
            OnActivityMultiWindowChangedCallback onActivityMultiWindowChangedCallback) {
        mOnActivityMultiWindowChangedCallback = onActivityMultiWindowChangedCallback;
    }

    public OnActivityMultiWindowChangedCallback getOnActivityMultiWindowChangedCallback() {
        return mOnActivityMultiWindowChangedCallback;
    }

    /**
     * True while the upgrade dialog activity is active. The host uses this to learn whether there
     * is state to restore.
     */
    public static boolean tryToSaveUpgradeState() {
        LogPrinter.print(TAG, "tryToSaveUpgradeState",
                "VivoUpgradeActivityDialog.isActive()>>", VivoUpgradeBaseActivity.isActive());
        return VivoUpgradeBaseActivity.isActive();
    }

    /**
     * Restores the dialog only when the current mode is UpgradeModeForce.
     */
    public static boolean tryToRecoveryForForceUpgrade() {
        LogPrinter.print(TAG, "tryToRecoveryForForceUpgrade()");
        if (!getInstance().isForceMode()) {
            LogPrinter.print(TAG, "not force upgrade mode, stop.");
            return false;
        }
        return tryToRecoveryUpgrade();
    }

    /**
     * Sends message 4 to the dialog handler in every case. It sends message 3 and returns true
     * only when a context exists, dialog info was saved, no notification download is showing and
     * no install has started. It also stops every running query first, so a fresh answer cannot
     * compete with the restored dialog.
     */
    public static boolean tryToRecoveryUpgrade() {
        LogPrinter.print(TAG, "tryToRecoveryUpgrade",
                "VivoUpgradeActivityDialog.isActive()>>",
                VivoUpgradeBaseActivity.isActive(),
                "VivoUpgradeActivityDialog.isDialogInfoExists()>>",
                VivoUpgradeActivityDialog.isDialogInfoExists(),
                "UpgradeWorkingBack.isNotificationShowing()>>",
                UpgradeWorkingBack.isNotificationShowing());
        VivoUpgradeActivityDialog.getHandler().obtainMessage(4).sendToTarget();
        if (null == sContext) {
			return false;
		}
        if (!VivoUpgradeActivityDialog.isDialogInfoExists()) {
            return false;
        }
        if (UpgradeWorkingBack.isNotificationShowing()) {
            return false;
        }
        LogPrinter.print(TAG, "tryToRecoveryUpgrade", "haveInstalled>>", haveInstallStart);
        if (haveInstallStart) {
            return false;
        }
        LogPrinter.print(TAG, "tryToRecoveryUpgrade", "stopAllQueryThread");
        QueryNetThreadFactory.getFactoryInstance().stopAllQueryThread();
        LogPrinter.print(TAG, "tryToRecoveryUpgrade", "recovery mDialog");
        VivoUpgradeActivityDialog.getHandler().obtainMessage(3)
                .sendToTarget();
        return true;
    }

    private void requestFlag(int flag) {
        mFlag = mFlag | flag;
        LogPrinter.print(TAG, "requestFlag", "requestFlag mFlag is:", String.format("0x%08x", mFlag));
    }

    /**
     * The order matters: the flags are reset and the query factory, config and mode factory are
     * released before the cleared mark is set and the singleton is dropped. Afterwards getInstance
     * returns a new helper that needs initialize again, while the static sContext is kept.
     */
    public void doClearWork() {
        resetFlag();
        QueryNetThreadFactory.releaseInstance();
        UpgradeModleConfig.releaseInstance();
        UpgradeModeInstanceFactory.releaseInsatnce();
        setClearedFlag();
        releaseInstance();
        LogPrinter.print(TAG, "doClearWork over");
    }
    

    /**
     * Used by the deprecated path and by the cancel callback. It always starts again from the full
     * update URL and lets the patch retry happen once more.
     */
    private void doRealUpdateProgress(boolean needDoUpdate, OnUpgradeQueryListener queryListener) {
        LogPrinter.print(TAG, "doRealdoUpdateProgress");
        mHaveRetryPatchError = false;
        doQuery(UpgradeModleConfig.getInstance().mAppUpdateUrl, needDoUpdate, queryListener);
    }

    /**
     * Removes patch support for the rest of the process. For example, 0x02000202 becomes
     * 0x02000200, and every later resetFlag and default config copies that value.
     */
    public static void removePatchUpdate() {
        if (containsFlag(DEFAULT_FLAG, FLAG_SUPPORT_PATCH_UPDATE)) {
            LogPrinter.print(TAG, "removePatchUpdate", "remove FLAG_SUPPORT_PATCH_UPDATE");
            DEFAULT_FLAG = removeFlag(DEFAULT_FLAG, FLAG_SUPPORT_PATCH_UPDATE);
        }
    }

    public static boolean isCleared() {
        return sHasCleared;
    }

    /**
     * A null config falls back to one built from DEFAULT_FLAG. With mUseDefultFlags the caller's
     * bits are added to the defaults: 0x04000000 | 0x02000202 gives 0x06000202. Otherwise the
     * caller's bits replace the defaults entirely.
     */
    private void doBeforeProgress(UpgradeConfigure config) {
        if (null == config) {
			config = UpgradeConfigure.getConfigure(DEFAULT_FLAG);
		}
        int tempFlag = config.mFlags;
        if (config.mUseDefultFlags) {
			mFlag = DEFAULT_FLAG | tempFlag;
		} else {
			mFlag = tempFlag ;
		}
    }

    /**
     * Chooses the query route. The isEx config never asks for a system update. Otherwise the
     * system route is used only when FLAG_SUPPORT_SYSTEM_UPDATE is set, and it falls back to the
     * app query itself.
     */
    private void doQuery(String urlIp, boolean needDoUpdate, OnUpgradeQueryListener queryListener) {
        LogPrinter.print(TAG, "doQuery", "urlIp：", urlIp, "needDoUpdate:", needDoUpdate,
                "queryListener:", queryListener,
                "supportPatch:", hasFlag(FLAG_SUPPORT_PATCH_UPDATE));

        if (UpgradeModleConfig.getInstance().isEx()) {
            LogPrinter.print(TAG, "ex project abort system update");
            doQueryAppUpdate(urlIp, needDoUpdate, queryListener);
        } else if (hasFlag(FLAG_SUPPORT_SYSTEM_UPDATE)) {
            doQuerySystemUpdate(urlIp, needDoUpdate, queryListener);
        } else {
            doQueryAppUpdate(urlIp, needDoUpdate, queryListener);
        }
    }

    /**
     * Checks the network first, so an offline device gets code 302 and no system query starts.
     */
    private void doQuerySystemUpdate(String urlIp, boolean needDoUpdate, OnUpgradeQueryListener queryListener) {
        LogPrinter.print(TAG, "doQuerySystemUpdate");
        if (!checkNetwork(needDoUpdate, queryListener)) {
            return;
        }
        SystemUpgradeUtil.doQuerySystemUpdate(mFlag, new QuerySystemUpdateListenerImpl(urlIp,
                needDoUpdate, queryListener));
    }

    /**
     * Remembers the original app-query arguments, so that if no system dialog is shown the app
     * query resumes with the same URL, needDoUpdate and listener.
     */
    class QuerySystemUpdateListenerImpl implements QueryNetThreadFactory.OnQueryListener {
        private static final String INNER_TAG = "QuerySystemUpdateListenerImpl";

        // system update
        public static final int FORCE_UPDATE = 201;
        public static final int SUGGEST_UPDATE = 202;
        public static final int SELF_UPDATE = 210;

        public String mQueryUrl = null;

        public boolean mNeedUpdate = false;

        public OnUpgradeQueryListener mInnerUpgradeQueryListener = null;

        public QuerySystemUpdateListenerImpl(String mQueryUrl, boolean mNeedUpdate,
                OnUpgradeQueryListener mInnerUpgradeQueryListener) {
            this.mQueryUrl = mQueryUrl;
            this.mNeedUpdate = mNeedUpdate;
            this.mInnerUpgradeQueryListener = mInnerUpgradeQueryListener;
        }

        /**
         * showSystemUpdateDialog always returns true, so once the system dialog opens the app
         * query for this request is skipped.
         */
        @Override
        public void onQueryDoneListener(Object systemUpdateInfo, int updateCode) {
            LogPrinter.print(INNER_TAG, "onQueryDoneListener", systemUpdateInfo);
            if (!needShowDialog(systemUpdateInfo)) {
                doQueryAppUpdate(mQueryUrl, mNeedUpdate, mInnerUpgradeQueryListener);
                return;
            }
            if (!showSystemUpdateDialog((SystemUpdateInfo) systemUpdateInfo)) {
                doQueryAppUpdate(mQueryUrl, mNeedUpdate, mInnerUpgradeQueryListener);
            }
        }

        /**
         * A failed system query is not shown to the caller. It just goes on to the app query.
         */
        @Override
        public void onQueryFailedListener(int updateCode) {
            doQueryAppUpdate(mQueryUrl, mNeedUpdate, mInnerUpgradeQueryListener);
        }

        /**
         * Needs the helper not to be cleared and a SystemUpdateInfo whose stat is 201 or 202. Any
         * other object or stat counts as no dialog.
         */
        private boolean needShowDialog(Object systemUpdateInfo) {
            return (!isCleared()) && systemUpdateInfo != null
                    && systemUpdateInfo instanceof SystemUpdateInfo
                    && (((SystemUpdateInfo) systemUpdateInfo).stat == FORCE_UPDATE || ((SystemUpdateInfo) systemUpdateInfo).stat == SUGGEST_UPDATE);
        }
    }

    /**
     * When the cache can be used, the listener gets the stored object back with no network call.
     * Otherwise the cache is cleared before the new request, so a failed request cannot later
     * return an old answer. A NetworkConnectivityException is only logged and the listener is not
     * called.
     */
    private void doQueryAppUpdate(String urlIp, boolean needDoUpdate,
            OnUpgradeQueryListener queryListener) {
        LogPrinter.print(TAG, "doQueryAppUpdate");
        if (!checkNetwork(needDoUpdate, queryListener)) {
            return;
        }
        if (shouldUseCache(queryListener)) {
            LogPrinter.print(TAG, "shouldUseCache:", mAppUpdateInfo.toString());
            queryListener.onUpgradeQueryResult(mAppUpdateInfo);
            return;
        } else {
            mAppUpdateInfo = null;
            mRequestTime = 0;
            mNetworkType = -1;
        }

        QueryListenerImpl listener = null;
        try {
            listener = new QueryListenerImpl(needDoUpdate, queryListener);
            QueryNetThreadFactory.getQueryThreadInstance(sContext, urlIp,
                    CollectNetRequestParamsManager.RequestType.QueryAppUpdateServer, mFlag,
                    listener);
        } catch (NetworkConnectivityException e) {
            VLog.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * A cache hit needs a stored result, a listener, a non-user request, an age under 60000 ms and
     * the same connection type as when stored. Stored at t, asked again at t+59999 ms on the same
     * Wi-Fi: cached. At t+60000 ms: new request.
     */
    private boolean shouldUseCache(OnUpgradeQueryListener listener) {
        if (mAppUpdateInfo == null || listener == null) {
            return false;
        }
        if (isUserMode()) {
            return false;
        }
        if (System.currentTimeMillis() - mRequestTime >= CACHE_TIME) {
            return false;
        }
        if (mNetworkType != NetWorkHelperUtils.getConnectionType(sContext)) {
            return false;
        }
        return true;
    }

    /**
     * When offline, it builds AppUpdateInfo(302), shows a toast in user mode only and resets
     * mFlag. The listener gets the info only when needDoUpdate is false, so the automatic update
     * path ends quietly.
     */
    private boolean checkNetwork(boolean needDoUpdate, OnUpgradeQueryListener queryListener) {
        if (!NetWorkHelperUtils.isNetworkOK(sContext)) {
            LogPrinter.print(TAG, "checkNetwork", "<<<<<<<<network unconnected>>>>>>>>");
            AppUpdateInfo info = new AppUpdateInfo(302);
            userModeToast("vivo_upgrade_network_unconnected", info);
            resetFlag();
            if (!needDoUpdate && queryListener != null) {
                queryListener.onUpgradeQueryResult(info);
            }
            return false;
        }
        return true;
    }

    /**
     * One instance per server request. It holds that request's needDoUpdate choice and listener,
     * so answers from several requests in flight stay apart.
     */
    class QueryListenerImpl implements QueryNetThreadFactory.OnQueryListener {
        private static final String INNER_TAG = "QueryListenerImpl." + TAG;

        private boolean mInnerNeedDoUpdate = false;

        private OnUpgradeQueryListener mInnerQueryListener = null;

        public QueryListenerImpl(boolean needDoUpdate, OnUpgradeQueryListener queryListener) {
            mInnerNeedDoUpdate = needDoUpdate;
            mInnerQueryListener = queryListener;
        }

        @Override
        public void onQueryDoneListener(Object updateInfo, int updateCode) {
            LogPrinter.print(INNER_TAG, "onQueryDoneListener", "start", "isCleared():",
                    isCleared());
            // A null answer or one of the wrong type is handled as a failed query, with code 303.
            if (updateInfo == null || !(updateInfo instanceof AppUpdateInfo)) {
                LogPrinter.print(INNER_TAG, "onQueryDoneListener",
                        "info is not instance of AppUpdateInfo, return.");
                onQueryFailedListener(updateCode);
                return;
            }

            AppUpdateInfo appinfo = (AppUpdateInfo) updateInfo;
            LogPrinter.print(INNER_TAG, "onQueryDoneListener", "appinfo.userMode:",
                    appinfo.userMode);
            // A user-mode request that gets a non-user-mode answer drops it. The listener is not
            // called and mFlag is not reset here.
            if (isUserMode() && !appinfo.userMode) {
                LogPrinter.print(INNER_TAG, "onQueryDoneListener", "now is usermode, return");
                return;
            }
            if (isUpdateInfoRight(appinfo)) {
                LogPrinter.print(INNER_TAG, "onQueryDoneListener", "isUpdateInfoRight: yes");
                handleUpdateInfoRight(appinfo);
            } else {
                LogPrinter.print(INNER_TAG, "onQueryDoneListener", "isUpdateInfoRight: no");
                handleUpdateInfoWrong(appinfo);
            }

        }

        /**
         * Builds AppUpdateInfo(303), toasts in user mode, sends it to the caller when this request
         * has a listener, then restores the default flags.
         */
        @Override
        public void onQueryFailedListener(int updateCode) {
            LogPrinter.print(INNER_TAG, "onQueryFailedListener");
            AppUpdateInfo infoError = new AppUpdateInfo(303);
            userModeToast("vivo_upgrade_query_failed", infoError);
            sendResultToCaller(infoError);
            resetFlag();
        }

        private boolean isUpdateInfoRight(AppUpdateInfo appUpdateInfo) {
            LogPrinter.print(INNER_TAG, "isUpdateInfoRight");
            return checkUpdateInfo(appUpdateInfo);
        }

        /**
         * Only non-user-mode answers are cached, with their time and network type. The cache holds
         * the same object that the adjust steps then change, so a later cache hit returns the
         * adjusted level, filename and silent mark.
         */
        private void handleUpdateInfoRight(AppUpdateInfo appUpdateInfo) {
            LogPrinter.print(INNER_TAG, "handleUpdateInfoRight");
            if (appUpdateInfo == null) {
                return;
            }
            if (!isUserMode()) {
                mAppUpdateInfo = appUpdateInfo;
                mRequestTime = System.currentTimeMillis();
                mNetworkType = NetWorkHelperUtils.getConnectionType(sContext);
            }
            adjustUpdateLevel(appUpdateInfo);
            adjustFileSuffix(appUpdateInfo);
            adjustIsDownloadSelent(appUpdateInfo);
            if (mInnerNeedDoUpdate) {
                doUpdate(appUpdateInfo);
            } else {
                doBeforeUpdate(appUpdateInfo);

                sendResultToCaller(appUpdateInfo);
            }
        }

        /**
         * The first bad answer clears the patch bit and queries again with the helper's current
         * listener, not this instance's. A second bad answer goes to the caller with stat 301,
         * which checkUpdateInfo set.
         */
        private void handleUpdateInfoWrong(AppUpdateInfo appinfo) {
            if (appinfo == null) {
                return;
            }
            if (!mHaveRetryPatchError) {
                LogPrinter.print(INNER_TAG, "doUpdate retry query server with all mode");
                mFlag = removeFlag(mFlag, FLAG_SUPPORT_PATCH_UPDATE);
                doQuery(UpgradeModleConfig.getInstance().mAppUpdateUrl, mInnerNeedDoUpdate, mUpgradeQueryListener);
                mHaveRetryPatchError = true;
            } else {
                sendResultToCaller(appinfo);
            }
        }

        /**
         * Maps the server level for the current network, then applies
         * FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL, so NOT_HANDLE becomes NORMAL_MODE and no other
         * level changes.
         */
        private void adjustUpdateLevel(AppUpdateInfo appinfo) {
            if (appinfo == null) {
                return;
            }
            LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "original upgrade level is",
                    mapLevelString(appinfo.level));
            appinfo.level = adjustUpdateLevel(appinfo.level);
            if (hasFlag(FLAG_SHOW_DIALOG_IGNORE_UPGRADE_LEVEL) && appinfo.level == NOT_HANDLE) {
                appinfo.level = NORMAL_MODE;
            }
            LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "adjust upgrade level is",
                    mapLevelString(appinfo.level), "level:", appinfo.level);
        }

        /**
         * User mode always gives NORMAL_MODE. Otherwise Wi-Fi and mobile each have their own
         * table, and any other connection type gives NOT_HANDLE. For example, server level 6
         * becomes 3 on Wi-Fi and 1 on mobile.
         */
        private int adjustUpdateLevel(int level) {
            if (hasFlag(FLAG_CHECK_BY_USER)) {
                LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "check by user");
				return NORMAL_MODE;
            }
            int networkType = NetWorkHelperUtils.getConnectionType(sContext);
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "network is", "TYPE_WIFI");
                return wifiLevelAdjust(level);
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                LogPrinter.print(INNER_TAG, "adjustUpdateLevel", "network is", "TYPE_MOBILE");
                return mobileNetWorkLevelAdjust(level);
            }
            return NOT_HANDLE;
        }

        /**
         * Gives the download file the extension that matches its kind. With patchProperties set,
         * "app" becomes "app.patch". Without them, "app" becomes "app.apk", and "app.apk" is kept
         * as it is.
         */
        private void adjustFileSuffix(AppUpdateInfo appinfo) {
            if (appinfo == null) {
                return;
            }
            LogPrinter.print(INNER_TAG, "adjustUpdateLevel",
                    "original doDownload filename is ", appinfo.filename);
            if (appinfo.patchProperties != null) {
                appinfo.filename = setEndWith(appinfo.filename, ".patch");
            } else {
                appinfo.filename = setEndWith(appinfo.filename, ".apk");
            }
            LogPrinter.print(INNER_TAG, "adjustUpdateLevel",
                    "adjust doDownload filename is ", appinfo.filename);
        }
        
        /**
         * Marks the info silent exactly for levels 7, 2 and 8, so it must run after
         * adjustUpdateLevel, which may already have changed the level.
         */
        private void adjustIsDownloadSelent(AppUpdateInfo appinfo) {
            if (appinfo == null) {
                return;
            }
            LogPrinter.print(INNER_TAG, "adjustUpdateLevel",
                    "original doDownload is isSlient ", appinfo.isSlient);
            if (appinfo.level == WIFI_SLIENTDOWLOAD_EXITSETUP_MODE
                    || appinfo.level == WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE
                    || appinfo.level == SLIENT_DOWLOAD_SLIENT_INSTALL) {
                appinfo.isSlient = true;
            } else {
                appinfo.isSlient = false;
            }
            LogPrinter.print(INNER_TAG, "adjustUpdateLevel",
                    "adjust doDownload is isSlient ", appinfo.isSlient);
        }        

        /**
         * Adds endString only when it is not already there. An empty origin or suffix is returned
         * unchanged.
         */
        private String setEndWith(String origin, String endString) {
            LogPrinter.print(TAG, "origin:", origin, "suffix:", endString);
            if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(endString)) {
                return origin;
            }
            if (origin.endsWith(endString)) {
                return origin;
            } else {
                return origin.concat(endString);
            }
        }

        /**
         * Fills needUpdate and willShowDialog for callers that get the result rather than an
         * automatic update. Stats 300, 301 and 303 return early and leave both fields as they
         * were. Stat 200 deletes old download files, then ends with both fields false.
         */
        private void doBeforeUpdate(AppUpdateInfo appinfo) {
            LogPrinter.print(INNER_TAG, "doBeforeUpdate");
            if (appinfo == null) {
                return;
            }
            if (appinfo.stat == 303
                    || appinfo.stat == 300
                    || appinfo.stat == 301) {
                userModeToast("vivo_upgrade_query_failed", appinfo);
                return;
            }

            if (appinfo.stat == 200) {
                doLatestVersion(appinfo);
            }

            if (appinfo.stat == 210) {
                appinfo.needUpdate = true;
                // Silent levels show the dialog only once a download is already on disk. With
                // filename "x.apk" it checks the download path plus "x.apk", and the same path
                // with every ".apk" replaced by ".patch".
                if (appinfo.level == WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE
                        || appinfo.level == WIFI_SLIENTDOWLOAD_EXITSETUP_MODE
                        || appinfo.level == SLIENT_DOWLOAD_SLIENT_INSTALL) {
                    String normalPath = new StringBuilder(40)
                            .append(UpgradeModleBuilder.getsDownloadPath())
                            .append(appinfo.filename).toString();
                    String patchPath = normalPath.replace(".apk", ".patch");
                    appinfo.willShowDialog = FileHelperUtils.isFileExists(normalPath)
                            || FileHelperUtils.isFileExists(patchPath);
                } else {
                    appinfo.willShowDialog = true;
                }
            } else {
                appinfo.needUpdate = false;
                appinfo.willShowDialog = false;
            }
            LogPrinter.print(INNER_TAG, "doBeforeUpdate", "appinfo.needUpdate:", appinfo.needUpdate,
                    "appinfo.willShowDialog", appinfo.willShowDialog);
        }

        /**
         * Wi-Fi table: 6 and 3 become FORCE_MODE; 1, 2, 7 and 8 stay as they are; 5 and any
         * unknown code become NOT_HANDLE.
         */
        private int wifiLevelAdjust(int level) {
            LogPrinter.print(TAG, "wifiLevelAdjust:", level);
            int returnLevel = NOT_HANDLE;
            if (WIFI_FORCE_MODE == level || FORCE_MODE == level) {
                returnLevel = FORCE_MODE;
            } else if (NORMAL_MODE == level) {
                returnLevel = NORMAL_MODE;
            } else if (WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE == level) {
                returnLevel = WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE;
            } else if (HAND_MODE == level) {
                returnLevel = NOT_HANDLE;
            } else if (WIFI_SLIENTDOWLOAD_EXITSETUP_MODE == level) {
                returnLevel = WIFI_SLIENTDOWLOAD_EXITSETUP_MODE;
            } else if (SLIENT_DOWLOAD_SLIENT_INSTALL == level) {
                returnLevel = SLIENT_DOWLOAD_SLIENT_INSTALL;
            }
            return returnLevel;
        }

        /**
         * Mobile table: 1, 6 and 2 become NORMAL_MODE; 3 and 8 stay; 5, 7 and any unknown code
         * become NOT_HANDLE, so the exit-setup silent mode never runs on mobile data.
         */
        private int mobileNetWorkLevelAdjust(int level) {
            LogPrinter.print(INNER_TAG, "mobileNetWorkLevelAdjust:", level);
            int updateLevel = NOT_HANDLE;
            if (NORMAL_MODE == level || WIFI_FORCE_MODE == level
                    || WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE == level) {
                updateLevel = NORMAL_MODE;
            } else if (FORCE_MODE == level) {
                updateLevel = FORCE_MODE;
            } else if (HAND_MODE == level) {
                updateLevel = NOT_HANDLE;
            } else if (SLIENT_DOWLOAD_SLIENT_INSTALL == level) {
                updateLevel = SLIENT_DOWLOAD_SLIENT_INSTALL;
            }

            return updateLevel;
        }

        /**
         * Only listener requests (needDoUpdate false) send results. The cast holds because every
         * caller passes an AppUpdateInfo.
         */
        private void sendResultToCaller(Object object) {
            if (!mInnerNeedDoUpdate && mInnerQueryListener != null) {
                mInnerQueryListener.onUpgradeQueryResult((AppUpdateInfo) object);
                LogPrinter.print(INNER_TAG, "doQuery sendResultToCaller", "appinfo is",
                        (object == null) ? "null" : "not null");
            } else {
                LogPrinter.print(INNER_TAG, "doQuery sendResultToCaller", "no listener, not send");
            }
        }

        /**
         * Answers with no patch string pass without checks. Otherwise every patch property must
         * agree with the installed app and the answer: old version equals the installed
         * versionCode, new version is higher and equals vercode, sizes match, and both MD5-derived
         * hashes match. Any mismatch sets stat 301 and returns false. That starts the single retry
         * without patch support.
         */
        private boolean checkUpdateInfo(AppUpdateInfo appinfo) {
            if (appinfo == null || TextUtils.isEmpty(appinfo.patch)) {
                return true;
            }
            int versionCode = mCurrentPackageInfo.versionCode;
            // check patchProperties if support patch update
            if ((appinfo.patchProperties == null
                    || appinfo.patchProperties.oldVersionCode != versionCode
                    || appinfo.patchProperties.newVersionCode <= versionCode
                    || appinfo.patchProperties.newVersionCode != appinfo.vercode
                    || appinfo.patchProperties.patchSize != appinfo.patchSize
                    || appinfo.patchProperties.patchMd5Hash != ApkSignatureUtils
                            .hashMd5(appinfo.getPatchMd5()) || getOldApkMd5Hash() != appinfo.patchProperties.oldMd5Hash)) {
                appinfo.stat = 301;

                LogPrinter.print(INNER_TAG, "checkUpdateInfo", appinfo);
                LogPrinter.print(INNER_TAG, "checkUpdateInfo", "versionCode:", versionCode,
                        "appinfo.vercode:", appinfo.vercode, "appinfo.patchSize:",
                        appinfo.patchSize, "Md5Utils.hashMd5(appinfo.patchMd5):",
                        ApkSignatureUtils.hashMd5(appinfo.getPatchMd5()),
                        "getOldApkMd5Hash():", getOldApkMd5Hash());
                return false;
            } else {
                return true;
            }
        }

        /**
         * Used only for logs. An unknown code is shown as NOT_HANDLE.
         */
        private String mapLevelString(int level) {
            String retString = "NOT_HANDLE";
            if (NORMAL_MODE == level) {
                retString = "NORMAL_MODE";
            } else if (WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE == level) {
                retString = "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE";
            } else if (FORCE_MODE == level) {
                retString = "FORCE_MODE";
            } else if (HAND_MODE == level) {
                retString = "HAND_MODE";
            } else if (WIFI_FORCE_MODE == level) {
                retString = "WIFI_FORCE_MODE";
            } else if (WIFI_SLIENTDOWLOAD_EXITSETUP_MODE == level) {
                retString = "WIFI_SLIENTDOWLOAD_EXITSETUP_MODE";
            } else if (SLIENT_DOWLOAD_SLIENT_INSTALL == level) {
                retString = "SLIENT_DOWLOAD_SLIENT_INSTALL";
            }
            return retString;
        }

    }

    /**
     * Always returns true. It does nothing while earlier work runs. For stat 210 with the dialog
     * activity alive but in the background, it restores that dialog instead of starting again.
     * Stats 300, 301 and 303 only toast, stat 200 cleans up, and other stats are ignored. Those
     * branches leave mFlag unchanged.
     */
    private boolean doUpdate(AppUpdateInfo appinfo) {
        if (appinfo == null) {
            return true;
        }

        LogPrinter.print(TAG, "doUpdate", "current update is",
                (appinfo.patchProperties == null) ? "all mode" : "patch mode");

        int processState = currentUpdateProgress();
        switch (processState) {
            case EXISTS_NOTIFICATION_PROGRESS:
            case EXISTS_SLIENT_MODE_PROGRESS:
                LogPrinter.print(TAG, "doUpdate, background progress is running, return.");
                return true;
            case EXISTS_NONE_PROGRESS:
                break;
            default:
                break;
        }

        if (appinfo.stat == 210) {
            if (VivoUpgradeBaseActivity.isActive()) {
                if (!VivoUpgradeActivityDialog.isForeground()) {
                    tryToRecoveryUpgrade();
                    LogPrinter.print(TAG,
                            "doUpdate, upgrade mDialog is active, but is not at foreground, recovery.");
                    return true;
                }
            }
            doUpdateWork(appinfo);
            return true;
        }

        if (appinfo.stat == 303
                || appinfo.stat == 300
                || appinfo.stat == 301) {
            LogPrinter.print(TAG, "doUpdate server return code failed");
            userModeToast("vivo_upgrade_query_failed", appinfo);
            return true;
        }

        if (appinfo.stat == 200) {
            doLatestVersion(appinfo);
            return true;
        }

        return true;

    }

    /**
     * A NOT_HANDLE level returns before the report and before resetFlag. Otherwise it reports with
     * origin 10 and asks the factory for the mode that matches the level. An unknown level leaves
     * mUpgradeModeBase null, so nothing runs and mFlag is still reset.
     */
    private void doUpdateWork(AppUpdateInfo appinfo) {
        if (appinfo == null) {
            LogPrinter.print(TAG, "doUpdateWork", "appinfo is null, return");
            return;
        }
        LogPrinter.print(TAG, "doUpdateWork", "level:" + appinfo.level);
        if (NOT_HANDLE == appinfo.level) {
            LogPrinter.print(TAG, "doUpdateWork", "appinfo level is NOT_HANDLE, return");
            return;
        }

        getReportImpl().report(
                sContext,
                new ReportBean.ReportBeanBuilder().setOrigin(10)
                        .setUpgradeInfo(appinfo).setIsUser(isUserMode()).build());

        try {
            mUpgradeModeBase = UpgradeModeInstanceFactory.getModeInstance(sContext, appinfo);
        } catch (UpgradeModeInstanceFactory.UpgradeManagerNoModeException e) {
            VLog.e(TAG, "new mode!!! add it to the UpgradeManager. Mode code is :" + appinfo.level);
            mUpgradeModeBase = null;
            VLog.e(TAG, e.getMessage(), e);
        }
        if (mUpgradeModeBase != null) {
            mUpgradeModeBase.performUpdate(mUpgradeButtonOnClickListener, mExitApplicationCallback, mUpgradeStateCallBack);
        }

        resetFlag();
    }

    /**
     * Resets mFlag at once on the calling thread, while a background thread deletes old downloads.
     * For each of the three folders the path is folder plus package name plus ".apk" or ".patch",
     * for example "<dir>com.example.app.apk".
     */
    private void doLatestVersion(AppUpdateInfo appinfo) {
        LogPrinter.print(TAG, "LatestVersion over");
        userModeToast("vivo_upgrade_msg_latest_version", appinfo);

        new Thread(new Runnable() {
            @Override
            public void run() {
            	deleteApks(
                        UpgradeModleBuilder.getsDownloadPath() + mCurrentPackageInfo.packageName,
                        ".apk", ".patch");
                if (sContext != null) {
                    deleteApks(sContext.getFilesDir() + "/Download/upgrade/"
                    		+ mCurrentPackageInfo.packageName, ".apk",
                            ".patch");

                }
                deleteApks(Environment.getExternalStorageDirectory().getPath()
                        + "/Download/upgrade/" + mCurrentPackageInfo.packageName,
                        ".apk", ".patch");

            }

            // The folder and the extension are joined with no separator, so dir works as a
            // filename prefix, not a folder.
            void deleteApks(String dir, String... fileExtensions) {
                if (TextUtils.isEmpty(dir) || fileExtensions == null) {
                    return;
                }
                for (String fileExtension : fileExtensions) {
					FileHelperUtils.deleteFile(dir + fileExtension);
				}
            }
        }).start();

        resetFlag();
    }

    /**
     * Alive only while a notification is showing and its state is DOWNLOADING, CHECKING or
     * INSTALL. Failed states, or no notification, count as not alive, so a new query may begin.
     */
    private boolean isFormerNormalProgressAlive() {
        UpgradeWorkingBack.NOTIFICATIONSTATE state = UpgradeWorkingBack.getCurrentNotificationState();
        boolean isAlive = false;
        if (UpgradeWorkingBack.isNotificationShowing()) {
            if (state == UpgradeWorkingBack.NOTIFICATIONSTATE.DOWNLOADING
                    || state == UpgradeWorkingBack.NOTIFICATIONSTATE.CHECKING
                    || state == UpgradeWorkingBack.NOTIFICATIONSTATE.INSTALL) {
                isAlive = true;
            }
        }
        if (UpgradeWorkingBack.isNotificationShowing()) {
            if (state == UpgradeWorkingBack.NOTIFICATIONSTATE.DOWNLOAD_FAILED
                    || state == UpgradeWorkingBack.NOTIFICATIONSTATE.CHECK_FAILED) {
                isAlive = false;
            }
        }

        LogPrinter.print(TAG, "isFormerNormalProgressAlive", "state:", state,
                "former normal progress isAlive:", isAlive);
        return isAlive;
    }

    private boolean isFormerSlientProgressAlive() {
        LogPrinter.print(TAG, "isFormerSlientProgressAlive", "mUpgradeModeBase:",
                mUpgradeModeBase);
        return !UpgradeModeSlientDownloadNotifySetup.isFormerProgressOver();
    }

    /**
     * Returns true when nothing was cancelled and the caller may query now. Returns false when a
     * cancel has started; DownloadCanceledCallbackImpl then queries again. Clearing
     * mUpgradeModeBase stops a second call from cancelling the same work twice.
     */
    private boolean cancelUpgradeWork() {
        if (mUpgradeModeBase != null
                && mUpgradeModeBase instanceof UpgradeModeSlientDownloadNotifySetup) {
            if (UpgradeModeSlientDownloadNotifySetup.isFormerProgressOver()) {
                return true;
            } else {
                mUpgradeModeBase.stopUpgradeProgress(new DownloadCanceledCallbackImpl());
                mUpgradeModeBase = null;
                LogPrinter.print(TAG, "cancelUpgradeWork", "SlientDownload is canceled, wait for callback");
            }
        } else if ((mUpgradeModeBase != null)
                && (mUpgradeModeBase instanceof UpgradeModeSlientDownloadAndInstall)
                && UpgradeModeSlientDownloadAndInstall.isDownLoading()) {
            mUpgradeModeBase.stopUpgradeProgress(new DownloadCanceledCallbackImpl());
            mUpgradeModeBase = null;
            LogPrinter.print(TAG, "cancelUpgradeWork", "SilentInstallDownload is canceled, wait for callback");
        } else {
            LogPrinter.print(TAG, "cancelUpgradeWork", "no work to cancel");
            return true;
        }
        return false;
    }

    /**
     * Needs every bit of flag. With mFlag 0x02000202, hasFlag(0x2) is true and hasFlag(0x04000000)
     * is false.
     */
    private boolean hasFlag(int flag) {
        return ((mFlag & flag) == flag);
    }

    private void resetFlag() {
        mFlag = DEFAULT_FLAG;
    }

    /**
     * Turns the stored MD5 of the app's own package into the numeric hash that
     * patchProperties.oldMd5Hash is compared with. A missing preference reads as an empty string.
     */
    private long getOldApkMd5Hash() {
        SharedPreferencesImpl sp = SharedPreferencesManager.getInstance().get(
                "vivo_upgrade_prefs");
        String md5Str = sp.getString("vivo_upgrade_pref_app_self_md5", "");
        return ApkSignatureUtils.hashMd5(md5Str);
    }

    public boolean isUserMode() {
        return hasFlag(FLAG_CHECK_BY_USER);
    }

    /**
     * False when no mode is set, because instanceof on null is false.
     */
    public boolean isForceMode() {
        return (mUpgradeModeBase instanceof UpgradeModeForce);
    }

    /**
     * Only UpgradeModeNormal owns a notification worker. For other modes this does nothing.
     */
    public void forceCancelNotification(Context context) {
        if (mUpgradeModeBase instanceof UpgradeModeNormal) {
            UpgradeWorkingBack workingBack = ((UpgradeModeNormal) mUpgradeModeBase)
                    .getWorkingBackInstance();
            workingBack.forceCancelNotification(context);
        }
    }

    /**
     * Toasts appear only for user-started requests. Automatic checks stay silent.
     */
    private void userModeToast(String toastContent, AppUpdateInfo info) {
        if (!isUserMode()) {
            return;
        }
        toastControl(toastContent, info);
    }

    /**
     * Each AppUpdateInfo toasts at most once because of haveToasted. A second call with the same
     * info, for example a cache hit or a repeat through doUpdate, shows nothing.
     */
    private void toastControl(String toastContent, AppUpdateInfo info) {
        if (TextUtils.isEmpty(toastContent) || (info == null) || info.haveToasted) {
            return;
        }
        LogPrinter.print(TAG, "toastControl", "toast show");
        VivoUpgradeBaseActivity.showToast(sContext, toastContent);
        info.haveToasted = true;
    }

    private static void releaseInstance() {
        LogPrinter.print(TAG, "releaseInstance", "sSingletonInstance");
        sSingletonInstance.releaseInstance();
    }

    private static void setClearedFlag() {
        LogPrinter.print(TAG, "setClearedFlag");
        sHasCleared = true;
    }

    private static void resetClearedFlag() {
        LogPrinter.print(TAG, "resetClearedFlag");
        sHasCleared = false;
    }

    /**
     * Starts the system-update activity from the application context, which Android allows only
     * with FLAG_ACTIVITY_NEW_TASK. It always returns true.
     */
    private boolean showSystemUpdateDialog(SystemUpdateInfo info) {
        LogPrinter.print("showSystemUpdateDialog");
        Intent intent = new Intent(getContext(), VivoSystemUpgradeDialog.class);
        intent.putExtra("instruction", info.instruction);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        LogPrinter.print(TAG, "system update", info);
        return true;
    }

    
    public ToastListener getmToastListener() {
		return mToastListener;
	}
    
    public void setmToastListener(ToastListener mToastListener) {
		this.mToastListener = mToastListener;
	}
    
    public void setNotifyDealer(NotifyDealer dealer) {
		this.mDealer = dealer;
	}
    
    /**
     * Creates the default notifier on first use with sContext. Called before initialize, that
     * context is null.
     */
    public NotifyDealer getNotifyDealer() {
		if (mDealer == null) {
			mDealer = new DefaultUpgradeNotify(sContext);
		}
		return mDealer;
	}
    
    public UpgradeModleBuilder.Builder getBuilder() {
        return mBuildersingleton.getInstance();
    }


    /**
     * Picks an install path from the silent modes. Later checks override earlier ones, so the
     * normal-mode path wins over download-and-install, which wins over exit-setup. Nothing happens
     * when no path is found or another install is running.
     */
    public void onMainActivityDestroy() {
        LogPrinter.print(TAG, "onMainActivityDestroy");

        if (sInstalling) {
            LogPrinter.print(TAG, "onMainActivityDestroy installing... abort this trying");
            return;
        }

        
        if (null == sContext) {
            LogPrinter.print(TAG, "onMainActivityDestroy null context, abort this silent install");
            return;
        }

        String path = null;
        boolean needInstall = false;

        if (UpgradeModeSlientDownloadExitSetup.isNeedInstall()) {
            needInstall = true;
            path = UpgradeModeSlientDownloadExitSetup.getInstallPath();
            LogPrinter.print(TAG, " SilentDownloadExitSetup need install, path is :", path);
        }

        if (UpgradeModeSlientDownloadAndInstall.isNeedInstall(sContext)) {
            needInstall = true;
            path = UpgradeModeSlientDownloadAndInstall.getInstallPath();
            LogPrinter.print(TAG, " SilentDownloadAndInstall need install, path is :", path);
        }

        if (UpgradeModeNormal.isNeedInstallSilent) {
        	needInstall = true;
        	path = UpgradeModeNormal.apkPath;
        	LogPrinter.print(TAG, " UpgradeModeNormal need install, path is :", path);
        }
        
        // Copied into a final local so the anonymous install thread can read it.
        final String apkPath = path;

        if (needInstall && !TextUtils.isEmpty(path)) {
            Thread installThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Checking and setting the flag under the class lock means only one of two
                    // racing threads goes on to install.
                    synchronized (UpgrageModleHelper.class) {
                        if (sInstalling) {
                            LogPrinter.print(TAG, "already installing, abort this trying");
                            return;
                        }
                        sInstalling = true;
                    }
                    try {
                        boolean result = false;
                        // From Android P the installer gets the package name, and a positive
                        // return means success. Older versions use the other installer, which
                        // returns a boolean. In both cases the result is only logged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        	result = PackageUtilsNew.installSilent(sContext, apkPath, sContext.getPackageName()) > 0;
                        	LogPrinter.print(TAG, "installing result: ", result);
                        } else {
                        	result = PackageUtils.installSilent(sContext, apkPath);
                        	LogPrinter.print(TAG, "installing result: ", result);
                        }
                        
                    } catch (Throwable throwable) {
                    	LogPrinter.print(TAG, "installing error: ", throwable.getMessage());
                    } finally {
                        sInstalling = false;
                    }
                }
            });
            installThread.start();
        }
    }


    /**
     * Each of these posts a fixed message code (7, 8, 5) to the dialog activity's handler. The
     * handler does the work on its own thread.
     */
    public void hideDialog() {
    	LogPrinter.print(TAG, "removeDialog");
        VivoUpgradeActivityDialog.getHandler().obtainMessage(7)
                .sendToTarget();
    }
    
    public void showDialog() {
    	LogPrinter.print(TAG, "removeDialog");
    	VivoUpgradeActivityDialog.getHandler().obtainMessage(8)
    	.sendToTarget();
    }
    
    public void removeDialog() {
        LogPrinter.print(TAG, "removeDialog");
        VivoUpgradeActivityDialog.getHandler().obtainMessage(5)
                .sendToTarget();
    }

    /**
     * Static forms of the bit tests for any two masks. containsFlag(0x02000202, 0x2) is true, and
     * removeFlag(0x02000202, 0x2) gives 0x02000200.
     */
    public static boolean containsFlag(int requestFlag, int requiredFlag) {
        return ((requestFlag & requiredFlag) == requiredFlag);
    }

    public static int removeFlag(int requestFlag, int unwantFlag) {
        return requestFlag & ~unwantFlag;
    }

    /**
     * Reports a finished upgrade once per new version. For example, with stored 5, installed 6 and
     * target 6, it reports origin 14 with channel "0" and stores 6, so the next start does not
     * report. A first run has no stored value, reads -1 and reports. An installed version that
     * differs from the target gets a null channel.
     */
    private void sendBuriedData() {
        int newVersionCode = mCurrentPackageInfo.versionCode;
        SharedPreferencesImpl sp = SharedPreferencesManager.getInstance().get(
                "vivo_upgrade_prefs");
        int versionCodeOld = sp.getInt("vivo_upgrade_pref_version_code", -1);
        int targetUpgradeVersion = sp.getInt("vivo_upgrade_new_version_code", -1);
        int level = sp.getInt("vivo_upgrade_level", 1);
        LogPrinter.print(TAG, "old version:", versionCodeOld, ", new version:", newVersionCode,
                "target version:", targetUpgradeVersion);

        if (versionCodeOld >= newVersionCode) {
            LogPrinter.print(TAG, "do not report : ORIGIN_CODE_UPDATE_SUCCESS");
            return;
        }

        LogPrinter.print(TAG, "do report : ORIGIN_CODE_UPDATE_SUCCESS");
        String channel = null;
        if (newVersionCode == targetUpgradeVersion) {
            channel = "0";
        }
        getInstance().getReportImpl().report(
                sContext,
                new ReportBean.ReportBeanBuilder()
                        .setOrigin(14)
                        .setTragetVersion(newVersionCode).setUpgradeLevel(level)
                        .setChannel(channel).build());
        if (newVersionCode == targetUpgradeVersion) {
        	VLog.d("UpgrageModleHelper", "upgrade success from sdk");
        }
        sp.putInt("vivo_upgrade_pref_version_code", newVersionCode);
        LogPrinter.print(TAG, "old version:", versionCodeOld, "new version:", newVersionCode,
                "update success");
    }

    public IReport getReportImpl() {
        return mReportImpl;
    }

    /**
     * Receives either the server's answer or a made-up info with stat 302 (offline), 303 (query
     * failed) or 400 (notification download already running).
     */
    public static interface OnUpgradeQueryListener {
        public void onUpgradeQueryResult(AppUpdateInfo appUpdateInfo);
    }

    /**
     * Handed to the chosen mode in doUpdateWork together with the exit and state callbacks.
     */
    public static interface OnUpgradeButtonOnClickListener {
        public boolean onUpgradeButtonOnClick(int buttonText, int stat, View appUpdateInfo,
                View.OnClickListener clickListener);
    }

    public static interface OnExitApplicationCallback {
        public void onExitApplication();
    }

    /**
     * Called when a cancelled silent download has really stopped. cancelUpgradeWork passes
     * DownloadCanceledCallbackImpl for this.
     */
    public static interface OnSlientDownloadModeCanceledCallback {
        public void onSlientDownloadModeCanceled();
    }

    /**
     * Stored here and cleared by doStopQuery. Other classes read it through the getter.
     */
    public static interface OnActivityMultiWindowChangedCallback {
        public void onActivityMultiWindowChanged(Activity activity, boolean multiWindow);
    }

    public static interface ToastListener {
    	public boolean onShowToast(String toastContent);
    }

    /**
     * After a cancelled silent download stops, it queries again with needDoUpdate false and the
     * listener stored in mUpgradeQueryListener. If doStopQuery ran in between, that listener is
     * null and the result goes to no one.
     */
    public class DownloadCanceledCallbackImpl implements OnSlientDownloadModeCanceledCallback {

        @Override
        public void onSlientDownloadModeCanceled() {
            LogPrinter.print(TAG, "onSlientDownloadModeCanceled");
            doRealUpdateProgress(false, mUpgradeQueryListener);
        }

    }
}
