/*
 * Manages installing an eSE applet on the connected watch so that concurrent requests share a
 * single remote download and failures are capped per day. requestInstall checks watch support,
 * today's failure flag and the persisted installed flag, then registers the callback and claims
 * the in-progress flag in one class-locked step; only the winner calls the remote download, while
 * the others return 12 and await its result. The result handler records the state, persists
 * success, cancellation or (from the third failure on) the failed flag, then under the class lock
 * dispatches the result to each waiter on a thread pool, empties the list and frees the flag.
 */
package com.vivo.pay.base.eseapplet.biz;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.db.VivoSpConstants;
import com.vivo.pay.base.eseapplet.core.EseAppletDownloadRemote;
import com.vivo.pay.base.eseapplet.utils.IEseAppletDownloadCallback;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.util.DefaultThreadCachePool;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 该类是卡管小程序下载托管类
 */
public class EsimEseAppletDownloadHandler extends EseAppletDownloadHandler {
    /**
     * Holds 11 while checks run, then 17, 16, 1 or 12 from requestInstall, or 2 after the download
     * call if unchanged; the result handler may write 1, 3 or 16.
     */
    public volatile int downloadState = 11;          // 该任务当前下载状态
    /**
     * 0 free, 1 busy; changed only by the private synchronized tryBeginRequest and
     * clearRequestInProgress.
     */
    public volatile int requestInProgress = 0;             // 标识该任务是否正在下载
    public volatile boolean cancelled = false;             // 用于标识是否主动取消本次应用下载
    public volatile boolean downloaded = false;            // 用于标识本次esim是否下载成功
    public volatile boolean downloadFailed = false;        // 用于标识本次是否下载失败
    /**
     * Shared waiter list, guarded by the class lock; null callbacks are added as given and skipped
     * on dispatch.
     */
    public volatile static List<IEseAppletDownloadCallback> callbacks;
    /**
     * In-memory failure counter reset on the first isDownloadFailed call of each day; not
     * persisted, unlike the failed flag.
     */
    public static int failCount;                     // 下载esim失败次数
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile EsimEseAppletDownloadHandler instance;

    public EsimEseAppletDownloadHandler() {
        // Creates the static waiter list; getInstance builds at most one instance.
        callbacks = new ArrayList<>();
    }

    /**
     * 单例
     */
    public static EsimEseAppletDownloadHandler getInstance() {
        if (null == instance) {
            synchronized (EsimEseAppletDownloadHandler.class) {
                if (null == instance) {
                    instance = new EsimEseAppletDownloadHandler();
                }
            }
        }
        return instance;
    }

    public static void setDownloadState(EsimEseAppletDownloadHandler handler, int downloadState) {
        handler.downloadState = downloadState;
    }

    public static void resetRequestInProgress(EsimEseAppletDownloadHandler handler) {
        handler.clearRequestInProgress();
    }

    public static void setFailedFlag(EsimEseAppletDownloadHandler handler, boolean downloadFailed) {
        handler.setDownloadFailed(downloadFailed);
    }

    public static List getCallbacks() {
        return callbacks;
    }

    public static int getFailCount() {
        return failCount;
    }


    public static void setFailCount(int cout) {
        failCount = cout;
    }

    /**
     * Checks whether the watch supports the download (product id must be above 3).
     */
    public final boolean isWatchSupported() {
        DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
        // Null device info is treated as supported; for example, a product id of 3 is rejected and
        // 4 is accepted.
        if(deviceInfoBean != null && deviceInfoBean.getProductId() <= 3) {
            LogUtil.log("EsimEseAppletDownloadHandler", "checkWatchVersionForEsim: Watch doesn't support to download");
            return false;
        }
        return true;
    }

    /**
     * 清空标识手表当前可能存在的下载请求状态,清空后用户可以再次重新请求下载操作
     */
    private synchronized void clearRequestInProgress() {
        // Reached only through resetRequestInProgress, which the result handler calls after
        // draining the waiters.
        requestInProgress = 0;
    }

    /**
     * 查询手机端是否已安装卡管小程序
     * @return true:已安装
     */
    public boolean isInstalled() {
        // Persisted flag set by setDownloaded, false by default; an unsupported watch also sets it
        // through requestInstall.
        return (Boolean) VivoSharedPreferencesHelper
                .getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get(VivoSpConstants.generateDownloadStateSpKey() +
                        "esim_eseapplet_downloaded", Boolean.FALSE);
    }

    /**
     * 查询手机端卡管小程序是否已经下载失败过
     * @return true:已下载失败
     */
    public boolean isDownloadFailed() {
        // On the first call of a new day the failed flag and failCount are cleared and false is
        // returned, lifting the block; later calls that day read the stored flag.
        if(!isCheckedToday()) {
            setDownloadFailed(false);
            setFailCount(0);
            return false;
        }
        return (Boolean) VivoSharedPreferencesHelper
                .getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get(VivoSpConstants.generateDownloadStateSpKey() +
                        "esim_eseapplet_downloaded_failed", Boolean.FALSE);
    }

    /**
     * 申请获取esim下载
     * @param timeout 等待手表响应超时时间
     * @param callback 下载回调
     * @param isRemain 标识是否是为后续请求任务
     */
    public int requestInstall(int timeout, final IEseAppletDownloadCallback callback, boolean isRemain) {
        // Reset so the final check can see whether the result handler already recorded an outcome.
        downloadState = 11;
        // An unsupported watch returns 17 and marks the applet as downloaded, so later isInstalled
        // calls return true.
        if(!isWatchSupported()) {
            setDownloaded(true);
            downloadState = 17;
            if(null != callback) {
                callback.onResult(17, "Watch doesn't support for eSIM");
            }
            return 17;
        }

        // isRemain lets a request through despite today's failure flag; without it the caller gets
        // 16 immediately.
        if(isDownloadFailed() && !isRemain) {
            downloadState = 16;
            if(null != callback) {
                callback.onResult(16, "Download failed multiple times for eSIM");
            }
            return 16;
        }
        // Unlike the failure check, this one ignores isRemain, so an installed applet always
        // short-circuits with 1.
        if(isInstalled()) {
            downloadState = 1;
            if(null != callback) {
                callback.onResult(1, "has been installed for eSIM");
            }
            return 1;
        }

        boolean begun;
        // Adding the callback and claiming the flag under the same lock the result handler uses
        // for drain-and-release means a new caller is either served by the running download or
        // starts a fresh one after the release.
        synchronized (EsimEseAppletDownloadHandler.class) {
            if (null != callbacks) {
                LogUtil.log("EsimEseAppletDownloadHandler", "requestInstall: request download, and add callback for eSIM");
                callbacks.add(callback);
            }
            begun = tryBeginRequest();
        }

        // 是否已经在下载esim
        if (!begun) {
            LogUtil.log("EsimEseAppletDownloadHandler", "requestInstall: download has been requested");
            downloadState = 12;
            return 12;
        }
        LogUtil.log("EsimEseAppletDownloadHandler", "requestInstall: request download");

        // Only the request that won the claim starts the remote download, with the caller's
        // timeout.
        EseAppletDownloadRemote.get().download(timeout, "storeProtectionKey",
                "F0000000017669766FF80003472B442D", new IEseAppletDownloadCallback() {
            @Override
            public void onResult(final int code, final String msg) {
                LogUtil.log("EsimEseAppletDownloadHandler", "requestInstall->onResult: code = " + code + ", msg = " + msg);
                // Code 1 records installed, 3 records cancellation, and anything else increments
                // failCount. Example: failures one and two only log; the third reaches 3, sets
                // state 16 and persists the failed flag until the day changes.
                if(code == 1) {
                    LogUtil.log("EsimEseAppletDownloadHandler", "requestInstall->onResult: ese applet download successfully");
                    setDownloadState(EsimEseAppletDownloadHandler.this, 1);
                    setDownloaded(true);
                } else if (code == 3) {
                    setDownloadState(EsimEseAppletDownloadHandler.this, 3);
                    setCancelled(true);
                } else {
                    setFailCount(getFailCount() + 1);
                    LogUtil.log("EsimEseAppletDownloadHandler", "requestInstall->onResult: ese applet download Failed " + getFailCount() + " times," + msg);
                    if (getFailCount() >= 3) {
                        setDownloadState(EsimEseAppletDownloadHandler.this, 16);
                        setFailedFlag(EsimEseAppletDownloadHandler.this, true);
                    }
                }
                // Under the class lock, each non-null waiter is scheduled with the message
                // suffixed, then the list is cleared and the flag released; callbacks added later
                // belong to the next download.
                synchronized (EsimEseAppletDownloadHandler.class) {
                    if (null != getCallbacks()) {
                        for (final IEseAppletDownloadCallback ele : (List<IEseAppletDownloadCallback>)getCallbacks()) {
                            if (null == ele) {
                                continue;
                            }
                            // Pool dispatch keeps waiter code from running on the remote result
                            // thread while the class lock is held.
                            DefaultThreadCachePool.getInstance().execute(new Runnable() {
                                @Override
                                public void run () {
                                    ele.onResult(code, msg + " for eSIM");
                                }
                            });
                        }
                        getCallbacks().clear();
                    }

                    resetRequestInProgress(EsimEseAppletDownloadHandler.this);
                }
            }
        });

        // An unchanged 11 means no outcome has been recorded yet, or a failure below the limit
        // left it as is, so 2 is returned; otherwise the recorded outcome is returned.
        if(downloadState == 11) {
            downloadState = 2;
        }
        return downloadState;
    }

    /**
     * 重置标志
     */
    public void resetFlags() {
        // Resets only the in-memory fields; preferences and failCount are untouched.
        this.cancelled = false;
        this.downloaded = false;
        this.downloadFailed = false;
    }

    /**
     * 设置esim是否取消下载标志
     */
    public void setCancelled(boolean isCanceled) {
        this.cancelled = isCanceled;
        // Each setter writes its field and the matching preferences key (download-state prefix
        // plus fixed suffix), so isInstalled and isDownloadFailed read them after a restart.
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .put(VivoSpConstants.generateDownloadStateSpKey() +
                        "esim_eseapplet_downloaded_cancel", isCanceled);
    }

    /**
     * 设置esim下载是否失败
     */
    public final void setDownloadFailed(boolean isFailed) {
        this.downloadFailed = isFailed;
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .put(VivoSpConstants.generateDownloadStateSpKey() +
                        "esim_eseapplet_downloaded_failed", isFailed);
    }

    /**
     * 设置esim是否已经下载的标志
     */
    public void setDownloaded(boolean isDownloaded) {
        this.downloaded = isDownloaded;
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .put(VivoSpConstants.generateDownloadStateSpKey() +
                        "esim_eseapplet_downloaded", isDownloaded);
    }

    /**
     * 尝试开始esim下载请求
     * @return 是否成功
     */
    private synchronized boolean tryBeginRequest() {
        // Atomic claim on this instance's monitor: returns true for exactly one caller until
        // clearRequestInProgress runs.
        if (0 == requestInProgress) {
            requestInProgress = 1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * check for today
     * @return true, means that already checked, means that should return. false, will continue
     */
    private boolean isCheckedToday() {
        // Has a side effect: on a day-of-year mismatch it stores today, so only the first call
        // each day returns false. The default of 0 never equals DAY_OF_YEAR, which ranges from 1
        // to 366, so the first call ever returns false.
        GregorianCalendar time = new GregorianCalendar();
        int day = time.get(GregorianCalendar.DAY_OF_YEAR);
        int lastDay = (int)VivoSharedPreferencesHelper
                .getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get(VivoSpConstants.generateDownloadStateSpKey() +
                        "esim_eseapplet_last_check_date", Integer.valueOf(0));
        if (day == lastDay){
            return true;
        } else {
            VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                    .put(VivoSpConstants.generateDownloadStateSpKey() +
                            "esim_eseapplet_last_check_date", day);
            return false;
        }
    }
}
