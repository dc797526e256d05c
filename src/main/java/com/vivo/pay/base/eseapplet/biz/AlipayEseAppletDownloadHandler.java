/*
 * Coordinates installing an eSE applet on the connected watch so that overlapping requests share
 * one remote download and repeated failures are throttled per day. requestInstall runs gate checks
 * (watch model, failures today, already installed), adds the caller's callback to a static list,
 * and starts the remote download only if tryBeginRequest wins the in-progress flag; later callers
 * get 12 and wait on the same list. The result handler updates downloadState and the persisted
 * flags, fans the result out to every listed callback on a thread pool, then clears the list and
 * releases the flag under the class lock. Installed, failed, cancelled and last-check-day values
 * live in shared preferences, while failCount lives only in memory.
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
 * 该类是支付宝 finshell 下载托管类,解决连续下载,重复下载问题
 */
public class AlipayEseAppletDownloadHandler extends EseAppletDownloadHandler {
    /**
     * Lazily built singleton; volatile so the double-checked getInstance sees a fully constructed
     * object.
     */
    public static volatile AlipayEseAppletDownloadHandler instance;
    /**
     * Written by requestInstall: 11 while checks run, 17, 16 or 1 from the gate checks, 12 when
     * another request holds the flag, and 2 after the download call if still 11; the result
     * handler may write 1, 3 or 16.
     */
    public volatile int downloadState = 11;          // 该任务当前下载状态
    /**
     * 0 means free and 1 means a download is in flight; only tryBeginRequest sets it and
     * clearRequestInProgress resets it, both synchronized on this instance.
     */
    public volatile int requestInProgress = 0;             // 标识该任务是否正在下载
    public volatile boolean cancelled = false;             // 用于标识是否主动取消本次应用下载
    public volatile boolean downloaded = false;            // 用于标识本次finshell是否下载成功
    public volatile boolean downloadFailed = false;        // 用于标识本次是否下载失败
    /**
     * Waiters for the running download, added to and drained under the class lock; it can hold
     * null entries, because requestInstall adds the callback even when the caller passes null.
     */
    public volatile static List<IEseAppletDownloadCallback> callbacks;
    /**
     * Failures since the last daily reset; static and never persisted, so it restarts at 0 with
     * the process, while the failed flag it triggers survives in preferences.
     */
    public static int failCount;              // 下载失败次数

    public AlipayEseAppletDownloadHandler() {
        // Allocates the static waiter list; getInstance constructs at most once.
        callbacks = new ArrayList<>();
    }

    public static AlipayEseAppletDownloadHandler getInstance() {
        if (null == instance) {
            synchronized (AlipayEseAppletDownloadHandler.class) {
                if (null == instance) {
                    instance = new AlipayEseAppletDownloadHandler();
                }
            }
        }
        return instance;
    }

    public static void setDownloadState(AlipayEseAppletDownloadHandler handler, int downloadState) {
        handler.downloadState = downloadState;
    }

    public static void resetRequestInProgress(AlipayEseAppletDownloadHandler handler) {
        handler.clearRequestInProgress();
    }

    public static void setFailedFlag(AlipayEseAppletDownloadHandler handler, boolean downloadFailed) {
        handler.setDownloadFailed(downloadFailed);
    }

    public static List getCallbacks() {
        return callbacks;
    }

    public static int getFailCount() {
        return failCount;
    }

    public static void setFailCount(int count) {
        failCount = count;
    }

    /**
     * Checks whether the watch supports the download (product id must be above 3.5).
     */
    public final boolean isWatchSupported() {
        // Missing device info counts as supported, so only a known product id at or below the
        // limit blocks the download.
        DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
        if(deviceInfoBean != null && deviceInfoBean.getProductId() <= 3.5) {
            LogUtil.log("AlipayEseAppletDownloadHandler", "checkWatchVersionForAlipay: Watch doesn't support to download");
            return false;
        }
        return true;
    }

    /**
     * 清空标识手表当前可能存在的下载请求状态,清空后用户可以再次重新请求下载操作
     */
    public final synchronized void clearRequestInProgress() {
        requestInProgress = 0;
    }

    /**
     * 查询手机端是否已安装支付宝finshell
     * @return true:已安装
     */
    public boolean isInstalled() {
        // Reads the flag written by setDownloaded, defaulting to false; it also turns true after
        // an unsupported-watch check, since that path calls setDownloaded(true).
        return (Boolean) VivoSharedPreferencesHelper
                .getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get(VivoSpConstants.generateDownloadStateSpKey() +
                        "alipay_eseapplet_downloaded", Boolean.FALSE);
    }

    /**
     * 查询手机端finshell是否已经下载失败过
     * @return true:已下载失败
     */
    public boolean isDownloadFailed() {
        // The first call on a new day clears the persisted failed flag and the in-memory failCount
        // and returns false, so the throttle lasts only until the day changes; later calls that
        // day read the stored flag.
        if(!isCheckedToday()) {
            setDownloadFailed(false);
            setFailCount(0);
            return false;
        }
        return (Boolean) VivoSharedPreferencesHelper
                .getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get(VivoSpConstants.generateDownloadStateSpKey() +
                        "alipay_eseapplet_downloaded_failed", Boolean.FALSE);
    }

    /**
     * check for today
     * @return true, means that already checked, means that should return. false, will continue
     */
    public final boolean isCheckedToday() {
        // Compares today's day of year with the stored one and, on mismatch, stores today, so the
        // first call each day returns false and later calls that day return true. With the default
        // 0 the very first call never matches, because DAY_OF_YEAR starts at 1.
        GregorianCalendar time = new GregorianCalendar();
        int day = time.get(GregorianCalendar.DAY_OF_YEAR);
        int lastDay = (int)VivoSharedPreferencesHelper
                .getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .get(VivoSpConstants.generateDownloadStateSpKey() +
                        "alipay_eseapplet_last_check_date", Integer.valueOf(0));
        if (day == lastDay){
            return true;
        } else {
            VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                    .put(VivoSpConstants.generateDownloadStateSpKey() +
                            "alipay_eseapplet_last_check_date", day);
            return false;
        }
    }

    /**
     * 申请获取支付宝下载
     * @param timeout 等待手表响应超时时间
     * @param callback 下载回调
     * @param isRemain 重试标志
     */
    public int requestInstall(int timeout, final IEseAppletDownloadCallback callback, final boolean isRemain) {
        // Reset first so the check after the download call can tell whether the result handler has
        // already written a state.
        downloadState = 11;
        // Gate order: an unsupported watch wins over everything, and isRemain bypasses only the
        // failure and installed checks. Each gate answers the callback synchronously and never
        // touches the waiter list or the in-progress flag.
        if(!isWatchSupported()) {
            setDownloaded(true);
            downloadState = 17;
            if(null != callback) {
                callback.onResult(17, "Watch doesn't support for Alipay");
            }
            return 17;
        }
        if(isDownloadFailed() && !isRemain) {
            downloadState = 16;
            if(null != callback) {
                callback.onResult(16, "Download failed multiple times for Alipay");
            }
            return 16;
        }
        if(isInstalled() && !isRemain) {
            downloadState = 1;
            if(null != callback) {
                callback.onResult(1, "has been installed for Alipay");
            }
            return 1;
        }

        // The callback is listed before the flag is claimed, so a caller that loses
        // tryBeginRequest still receives the running download's result.
        if (null != callbacks) {
            LogUtil.log("AlipayEseAppletDownloadHandler", "requestInstall: request download, and add callback for Alipay");
            synchronized (AlipayEseAppletDownloadHandler.class) {
                callbacks.add(callback);
            }
        }

        // 是否已经在下载finshell
        if (!tryBeginRequest()) {
            LogUtil.log("AlipayEseAppletDownloadHandler", "requestInstall: download has been requested");
            downloadState = 12;
            return 12;
        }
        LogUtil.log("AlipayEseAppletDownloadHandler", "requestInstall: request download");

        // Starts the remote install with the given timeout; the anonymous handler receives the
        // outcome code and message.
        EseAppletDownloadRemote.get().download(timeout, "installAlipayApplet",
                "616E7477656172650101", new IEseAppletDownloadCallback() {
            @Override
            public void onResult(final int code, final String msg) {
                LogUtil.log("AlipayEseAppletDownloadHandler", "requestInstall->onResult: code = " + code + ", msg = " + msg);
                // Code 1 persists installed and 3 persists cancellation; any other code counts as
                // a failure. Example: with failCount at 2, a third failure makes it 3, sets state
                // 16 and persists the failed flag, so later requests today without isRemain return
                // 16 without downloading.
                if(code == 1) {
                    LogUtil.log("AlipayEseAppletDownloadHandler", "requestInstall->onResult: ese applet download successfully");
                    setDownloadState(AlipayEseAppletDownloadHandler.this, 1);
                    setDownloaded(true);
                } else if (code == 3) {
                    setDownloadState(AlipayEseAppletDownloadHandler.this, 3);
                    setCancelled(true);
                } else {
                    setFailCount(getFailCount() + 1);
                    LogUtil.log("AlipayEseAppletDownloadHandler", "requestInstall->onResult: ese applet download Failed " + getFailCount() + " times," + msg);
                    if (getFailCount() >= 3) {
                        setDownloadState(AlipayEseAppletDownloadHandler.this, 16);
                        setFailedFlag(AlipayEseAppletDownloadHandler.this, true);
                    }
                }

                // Holding the class lock while draining keeps new requests from adding callbacks
                // mid-iteration. Each waiter gets the code and the message with a suffix, then the
                // list is emptied and the flag released so the next request can start a download.
                synchronized (AlipayEseAppletDownloadHandler.class) {
                if (null != getCallbacks()) {
                    for (final IEseAppletDownloadCallback ele : (List<IEseAppletDownloadCallback>)getCallbacks()) {
                        if (null == ele) {
                            continue;
                        }
                        // Running each waiter on the pool keeps its code off the remote callback
                        // thread and outside the class lock.
                        DefaultThreadCachePool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                ele.onResult(code, msg + " for Alipay");
                            }
                        });
                    }
                    getCallbacks().clear();
                }

                resetRequestInProgress(AlipayEseAppletDownloadHandler.this);
                }
            }
        });

        // Stays 11 when the handler has not run yet or reported a failure below the limit, which
        // writes no state; both cases return 2, while a result already recorded as 1, 3 or 16 is
        // returned as is.
        if(downloadState == 11) {
            downloadState = 2;
        }
        return downloadState;
    }

    /**
     * 重置标志
     */
    public void resetFlags() {
        // Clears only the in-memory fields; the persisted flags and failCount keep their values.
        this.cancelled = false;
        this.downloaded = false;
        this.downloadFailed = false;
    }

    /**
     * 设置支付宝finshell是否取消下载标志
     */
    public void setCancelled(boolean isCanceled) {
        this.cancelled = isCanceled;
        // Each setter mirrors its field into preferences under the download-state key prefix plus
        // a fixed suffix, so the value outlives the process.
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .put(VivoSpConstants.generateDownloadStateSpKey() +
                        "alipay_eseapplet_downloaded_cancel", isCanceled);
    }

    /**
     * 设置支付宝finshell下载是否失败
     */
    public final void setDownloadFailed(boolean isFailed) {
        this.downloadFailed = isFailed;
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .put(VivoSpConstants.generateDownloadStateSpKey() +
                        "alipay_eseapplet_downloaded_failed", isFailed);
    }

    /**
     * 设置支付宝finshell是否已经下载的标志
     */
    public void setDownloaded(boolean isDownloaded) {
        this.downloaded = isDownloaded;
        VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication())
                .put(VivoSpConstants.generateDownloadStateSpKey() +
                        "alipay_eseapplet_downloaded", isDownloaded);
    }

    /**
     * 尝试开始支付宝finshell下载请求
     * @return 是否成功
     */
    public final synchronized boolean tryBeginRequest() {
        // Test-and-set on this instance's monitor: among concurrent callers only one sees 0 and
        // gets true until the flag is cleared.
        if (0 == requestInProgress) {
            requestInProgress = 1;
            return true;
        } else {
            return false;
        }
    }
}
