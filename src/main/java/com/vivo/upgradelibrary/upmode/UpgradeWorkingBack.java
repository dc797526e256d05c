/*
 * Turns download-task state codes and 0–100 progress values into one system notification with id
 * 10000000, always shown or cancelled on the main thread. onDownloadTaskWorkingBack posts each
 * code or throttled percentage to InternalHandler. Its handleMessage sets mNotificationEnable and
 * calls one handler method, which builds notifications through the NotifyDealer and posts or
 * cancels them. The static sHasNotification, sNotificationState and sCurrentProgress are shared by
 * all instances and read through static getters. Progress is drawn only after an ENABLED message
 * sets the flag; every other code except UPDATE clears it again.
 */
package com.vivo.upgradelibrary.upmode;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.download.OnDownloadTaskWorkingBackListener;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;
import com.vivo.upgradelibrary.utils.RomVersionUtils;

public class UpgradeWorkingBack implements OnDownloadTaskWorkingBackListener {
    private static final String TAG = "UpgradeWorkingBack";
    /**
     * These codes share one int space with progress: 0 to 100 are percentages and the rest are
     * states. NOTIFY_UPDATE equals progress 0, so the switch in onDownloadTaskWorkingBack has no
     * case for it.
     */
    public static final int NOTIFY_UPDATE = 0;
    public static final int NOTIFY_DISABLED = -1000;
    public static final int NOTIFY_ENABLED = 1000;
    public static final int NOTIFY_CANCELED = 1500;
    public static final int NOTIFY_OVER = 2000;
    public static final int NOTIFY_INSTALL = 3000;
    public static final int NOTIFY_NET_FAILED = -1;
    public static final int NOTIFY_DISK_FAILED = -2;
    public static final int NOTIFY_CHECK_FAILED = 2100;
    public static final int NOTIFY_CHECK_SUCCESS = 2200;// 下载校验成功
    /**
     * Set true by every posted notification and false by every cancel; static, so it reflects
     * whichever instance acted last.
     */
    private static boolean sHasNotification = false;
    private static boolean sForceShowNotification = false;
    /**
     * Falls back to NONE whenever setNotificationState(false) runs.
     */
    private static NOTIFICATIONSTATE sNotificationState = NOTIFICATIONSTATE.NONE;
    /**
     * Stays null until createNotification gets it from the dealer; until then cancelNotification
     * and dealWithFailed return without doing anything.
     */
    private NotificationManager mNotificationManager = null;

    /**
     * Last percentage drawn; reset to 0 on cancel, disable, download over and failure, so the next
     * progress value is drawn again.
     */
    private int mProgress;
    private int mNotifyProgressGap;
    private Handler mHandler = null;
    private boolean mNotificationEnable;
    /**
     * Latest percentage reported, even when it was not drawn; used when notifications are enabled
     * and by the 60-second repeat.
     */
    private static int sCurrentProgress;
    /**
     * Elapsed-realtime clock, so changes to wall time do not affect the 60-second rule.
     */
    private long mLastNotificationUpdateTime;
    
    private NotifyDealer mNotifyDealer;

    /**
     * The gap is read once here; init binds the handler to the main looper, so callers on any
     * thread funnel into one queue.
     */
    public UpgradeWorkingBack() {
        mNotifyDealer = UpgrageModleHelper.getInstance().getNotifyDealer();
        mProgress = 0;
        mNotifyProgressGap = mNotifyDealer.getNotifyProgressGap();
        mNotificationEnable = false;
        init();
    }

    /**
     * Runs on the main looper; every branch except UPDATE and ENABLED turns progress drawing off.
     */
    class InternalHandler extends Handler {
        private InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_UPDATE:
                    handleUpdateNotification(msg.arg1);
                    // On this ROM, a showing notification is refreshed every 60 seconds. Removing
                    // queued updates first leaves one pending update with the newest progress. The
                    // loop stops once the notification is cancelled, because isNotificationShowing
                    // then returns false.
                    if (RomVersionUtils.IS_REAL_ROM_3) {
                        if (isNotificationShowing()) {
                            LogPrinter.print(TAG, "send delay update notification message.");
                            removeMessages(NOTIFY_UPDATE);
                            sendMessageDelayed(obtainMessage(NOTIFY_UPDATE, sCurrentProgress, 0), 60 * 1000);
                        }
                    }
                    break;
                case NOTIFY_CANCELED:
                    mNotificationEnable = false;
                    handleDownloadCanceled();
                    break;
                case NOTIFY_ENABLED:
                    mNotificationEnable = true;
                    handleEnableNotification();
                    break;
                case NOTIFY_DISABLED:
                    mNotificationEnable = false;
                    handleDisableNotification();
                    break;
                case NOTIFY_NET_FAILED:
                    mNotificationEnable = false;
                    handleNetFailed();
                    break;
                case NOTIFY_DISK_FAILED:
                    mNotificationEnable = false;
                    handleDiskFailed();
                    break;
                case NOTIFY_OVER:
                    mNotificationEnable = false;
                    handleDownloadOver();
                    break;
                case NOTIFY_CHECK_FAILED:
                    mNotificationEnable = false;
                    handleFileCheckFailed();
                    break;
                case NOTIFY_INSTALL:
                    mNotificationEnable = false;
                    handleInstallPrepare();
                    break;
                case NOTIFY_CHECK_SUCCESS:
                    mNotificationEnable = false;
                    handleFileCheckSuccess();
                    break;
                default:
                    break;
            }

            // Progress updates are logged in updateNotification instead.
            if (msg.what != NOTIFY_UPDATE) {
                LogPrinter.print(TAG, "handleMessage:", getMsgString(msg.what), "Notification Enabled:", mNotificationEnable);
            }
        }
    }

    /**
     * Uses the caller's Context rather than mNotificationManager, so it cancels even if no manager
     * was obtained. Removing UPDATE messages also stops the 60-second repeat.
     */
    public void forceCancelNotification(Context context) {
        if (context == null) {
            return;
        }
        mHandler.removeMessages(NOTIFY_UPDATE);
        mNotificationEnable = false;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(10000000);
        }
        setNotificationState(false);
    }

    /**
     * Returns null for any code not listed; used only for logging.
     */
    public String getMsgString(int what) {
        String result = null;
        switch (what) {
            case NOTIFY_DISABLED:
                result = "NOTIFY_DISABLED";
                break;
            case NOTIFY_ENABLED:
                result = "NOTIFY_ENABLED";
                break;
            case NOTIFY_NET_FAILED:
                result = "NOTIFY_NET_FAILED";
                break;
            case NOTIFY_DISK_FAILED:
                result = "NOTIFY_DISK_FAILED";
                break;
            case NOTIFY_OVER:
                result = "NOTIFY_OVER";
                break;
            case NOTIFY_CANCELED:
                result = "NOTIFY_CANCELED";
                break;
            case NOTIFY_CHECK_FAILED:
                result = "NOTIFY_CHECK_FAILED";
                break;
            case NOTIFY_UPDATE:
                result = "NOTIFY_UPDATE";
                break;
            case NOTIFY_INSTALL:
                result = "NOTIFY_INSTALL";
                break;
            case NOTIFY_CHECK_SUCCESS:
                result = "NOTIFY_CHECK_SUCCESS";
            default:
                break;
        }
        return result;
    }

    public static boolean isNotificationShowing() {
        return sHasNotification;
    }

    public static NOTIFICATIONSTATE getCurrentNotificationState() {
        return sNotificationState;
    }

    public enum NOTIFICATIONSTATE {
        NONE,
        DOWNLOADING,
        DOWNLOAD_FAILED,
        CHECKING,
        CHECK_FAILED,
        INSTALL
    }

    private void init() {
        mHandler = new InternalHandler(Looper.getMainLooper());
    }

    /**
     * Receives either a state code or a percentage. Codes become handler messages. Values 0 to 100
     * go through isUpdateNotificationNeeded.
     */
    @Override
    public void onDownloadTaskWorkingBack(int state) {
        switch (state) {
            case NOTIFY_DISABLED:
                mHandler.obtainMessage(NOTIFY_DISABLED).sendToTarget();
                break;
            case NOTIFY_NET_FAILED:
                mHandler.obtainMessage(NOTIFY_NET_FAILED).sendToTarget();
                break;
            case NOTIFY_DISK_FAILED:
                mHandler.obtainMessage(NOTIFY_DISK_FAILED).sendToTarget();
                break;
            case NOTIFY_ENABLED:
                mHandler.obtainMessage(NOTIFY_ENABLED).sendToTarget();
                break;
            case NOTIFY_CANCELED:
                mHandler.obtainMessage(NOTIFY_CANCELED).sendToTarget();
                break;
            case NOTIFY_OVER: {
                Message msg = mHandler.obtainMessage(NOTIFY_OVER);
                // OVER jumps ahead of queued progress messages. Because it clears the flag,
                // updateNotification returns early for those later messages.
                mHandler.sendMessageAtFrontOfQueue(msg);
            }
            break;
            case NOTIFY_CHECK_FAILED:
                mHandler.obtainMessage(NOTIFY_CHECK_FAILED).sendToTarget();
                break;
            case NOTIFY_INSTALL:
                mHandler.obtainMessage(NOTIFY_INSTALL).sendToTarget();
                break;
            case NOTIFY_CHECK_SUCCESS:
                mHandler.obtainMessage(NOTIFY_CHECK_SUCCESS).sendToTarget();
                break;
            default:
                break;
        }
        // Only percentages reach here; the state codes fall outside this range.
        if (state >= 0 && state <= 100) {// 进度
            if (isUpdateNotificationNeeded(state)) {
                // 通知进度
                mHandler.obtainMessage(NOTIFY_UPDATE, state, 0).sendToTarget();
            }
        }
    }
    
    /**
     * Always records the value in sCurrentProgress, even when it returns false. Example: gap 5
     * with 20 drawn skips 23 and draws 25. Everything is drawn while no notification is showing.
     * On this ROM, an update is also allowed once 60 seconds have passed.
     */
    private boolean isUpdateNotificationNeeded(int state) {
        sCurrentProgress = state;
        boolean result = false;
        if (!isNotificationShowing() || state >= mProgress + mNotifyProgressGap) {
            result = true;
        } else if (RomVersionUtils.IS_REAL_ROM_3) {
            result = SystemClock.elapsedRealtime() - mLastNotificationUpdateTime >= 60 * 1000;
        }
        return result;
    }

    private void createNotification(int progress) {
        // If the dealer returns null, nothing is shown, and the next update tries to create the
        // notification again.
        mNotificationManager = mNotifyDealer.getNotificationManager();
        if (mNotificationManager == null) {
            VLog.e(TAG, "mNotificationManager is null please return a NotificationManager!!!");
            return;
        }
        Notification notification = mNotifyDealer.createNotification(progress);
        notifyNotification(mNotificationManager, notification);
        // Recorded even if notifyNotification dropped a null notification.
        mProgress = progress;
    }

    /**
     * 通知打开
     */
    private void handleEnableNotification() {

        // Redraws the last reported percentage at once, without waiting for the next step.
        // DOWNLOADING is still set even if nothing could be drawn.
        LogPrinter.print(TAG, "handleEnableNotification");
        updateNotification(sCurrentProgress);
        setNotificationDetailState(NOTIFICATIONSTATE.DOWNLOADING);
    }

    /***
     * 更新進度
     * @param progress 進度條
     */
    private void handleUpdateNotification(int progress) {
        // The ROM-3 repeat passes sCurrentProgress here, so the range is checked again.
        if (progress < 0 || progress > 100) {
            return;
        }
        if (mNotificationManager == null) {
            // The first update draws through createNotification, ignoring the enable flag;
            // updateNotification below then redraws only if enabled.
            createNotification(progress);
            // 这里是为了解决有时notifyManger 还没有初始化 出现空指针问题
            if (mNotificationManager == null) {
                VLog.e(TAG, "mNotificationManager is null please return a NotificationManager!!!");
                return;
            }
        }
        updateNotification(progress);
    }

    private void handleDownloadCanceled() {
        LogPrinter.print(TAG, "handleDownloadCanceled");
        cancelNotification();
        resetProgress();
    }

    private void handleDownloadOver() {
        // The notification stays on screen; only the detail state moves to CHECKING.
        setNotificationDetailState(NOTIFICATIONSTATE.CHECKING);
        resetProgress();
    }

    private void handleInstallPrepare() {
        cancelNotification();
    }

    private void handleDisableNotification() {
        resetProgress();
        cancelNotification();
    }


    /**
     * Cause 1 is network, 2 is disk and 3 is file check; each is passed to the dealer's failure
     * notification.
     */
    private void handleNetFailed() {
        setNotificationDetailState(NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        dealWithFailed(1);

    }

    private void handleDiskFailed() {
        setNotificationDetailState(NOTIFICATIONSTATE.DOWNLOAD_FAILED);
        dealWithFailed(2);
    }

    private void handleFileCheckFailed() {
        setNotificationDetailState(NOTIFICATIONSTATE.CHECK_FAILED);
        dealWithFailed(3);
    }

    private void handleFileCheckSuccess() {
        setNotificationDetailState(NOTIFICATIONSTATE.INSTALL);
    }

    private void updateNotification(int progress) {
        // Skipped while disabled, so mProgress and the timestamp keep their old values.
        if (!mNotificationEnable) {
            return;
        }

        Notification notification = mNotifyDealer.createUpdateNotification(progress);

        notifyNotification(mNotificationManager, notification);
        mProgress = progress;
        mLastNotificationUpdateTime = SystemClock.elapsedRealtime();
        setNotificationDetailState(NOTIFICATIONSTATE.DOWNLOADING);
        LogPrinter.print(TAG, "updateNotification:  notify, progress = ", progress);
    }

    /**
     * Progress is reset even when no notification is shown.
     */
    private void dealWithFailed(int cause) {
        resetProgress();
        if (mNotificationManager == null) {
            return;
        }
        // While the upgrade activity is active, the notification is cancelled instead of showing a
        // failure. That cancel also turns the caller's failed state back into NONE.
        if (VivoUpgradeBaseActivity.isActive()) {
            cancelNotification();
            return;
        }
        Notification notification = mNotifyDealer.createFailedNotification(cause);

        notifyNotification(mNotificationManager, notification);
        LogPrinter.print(TAG, "failed tip:" + cause);
    }

    private void notifyNotification(NotificationManager notificationManager, Notification notification) {
        if (notificationManager == null || notification == null) {
            return;
        }
        // The flag is set before notify, so a throwing notify still leaves it true.
        setNotificationState(true);
        notificationManager.notify(10000000, notification);
    }

    private void cancelNotification() {
        if (mNotificationManager == null) {
            return;
        }
        mNotificationManager.cancel(10000000);
        setNotificationState(false);
    }

    private void resetProgress() {
        mProgress = 0;
    }

    /**
     * Passing false also clears the detail state to NONE; passing true leaves the detail state
     * unchanged.
     */
    private static void setNotificationState(boolean hasNotification) {
        LogPrinter.print(TAG, "setNotificationState:", hasNotification);
        sHasNotification = hasNotification;
        if (!sHasNotification) {
            setNotificationDetailState(NOTIFICATIONSTATE.NONE);
        }
    }

    private static void setNotificationDetailState(NOTIFICATIONSTATE notificationstate) {
        LogPrinter.print(TAG, "setNotificationDetailState:", notificationstate);
        // A null state is ignored, so the previous one is kept.
        if (notificationstate != null) {
            sNotificationState = notificationstate;
        }
    }

    /**
     * Read-and-clear: it returns true at most once per time the flag is set.
     */
    private static boolean isForceShowNotification() {
        boolean result = sForceShowNotification;
        if (sForceShowNotification) {
            sForceShowNotification = false;
        }
        return result;
    }

}
