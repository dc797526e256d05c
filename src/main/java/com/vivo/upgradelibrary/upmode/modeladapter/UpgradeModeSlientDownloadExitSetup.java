/*
 * Implements upgrade mode 7, a silent download with no progress UI. No network, low disk, a failed
 * network attempt or a cancel each end the mode through the canceled callback. If an
 * already-downloaded file is found, a dialog offers to install now or to install on exit. The
 * install-on-exit choice only records a flag and the file path in static fields, which are exposed
 * through isNeedInstall and getInstallPath. Before a download starts, storage permission is
 * checked only when the download path is external.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;
import android.view.View;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeDialogInfo;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.PackageUtils;

public class UpgradeModeSlientDownloadExitSetup extends UpgradeModeBase {
    /**
     * Level constant for this mode; it is the same number 7 that getUpgradeModeCode returns.
     */
    public final static int mModeLevel = 7;
    private static final String TAG = "UpgradeModeSlientDownloadExitSetup";
    /**
     * Set to true, together with sInstallPath, only by the install-on-exit button. Being static,
     * they outlive this instance, and nothing in this class resets them.
     */
    public static boolean sNeedInstall = false;
    public static String sInstallPath = null;

    public static boolean isNeedInstall() {
        return sNeedInstall;
    }

    public static String getInstallPath() {
        return sInstallPath;
    }

    public UpgradeModeSlientDownloadExitSetup(Context context, AppUpdateInfo appUpdateInfo, int modeLevel) {
        super(context, appUpdateInfo, modeLevel);
        LogPrinter.print(TAG, "UpgradeModeSlientDownloadExitSetup constructor");
    }

    @Override
    public void handleNoneNetWork() {
        LogPrinter.print(TAG, "handleNoneNetWork()");
        // With no network, the mode ends through the canceled callback instead of retrying or
        // showing any UI.
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare() do nothing");
    }

    @Override
    public void onDownloadTaskProgressUpdate(float currentProgress) {
        LogPrinter.print(TAG, "onDownloadTaskProgressUpdate() do nothing, progress: ", currentProgress);
    }

    @Override
    public void onDownloadTaskLowDisk(long lackDiskMB) {
        LogPrinter.print(TAG, "onDownloadTaskLowDisk() size: ", lackDiskMB);
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int tryNums) {
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed() trynums: ", tryNums);
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskCanceled() {
        LogPrinter.print(TAG, "onDownloadTaskCanceled()");
        invokeDownloadCanceledCallback();
    }

    @Override
    protected void showDialogAfterDownload(String path, String fileName) {
        LogPrinter.print(TAG, "showDialogAfterDownload do nothing");
    }

    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(final String filepath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", filepath);
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo(true);
        // Slot 1 gets the install-now text and slot 3 the install-on-exit text. The listeners
        // below are registered under the same ids 1 and 3, so the text ids and listener ids must
        // stay paired.
        vivoUpgradeDialogInfo.addViewInfo(8,
                willBeReplaceBymDialogStringMap("本地新版本"));
        vivoUpgradeDialogInfo.addViewInfo(6,
                willBeReplaceBymDialogStringMap("本地检测到新版本"));
        vivoUpgradeDialogInfo.addViewInfo(1,
                willBeReplaceBymDialogStringMap("立即安装"));
        vivoUpgradeDialogInfo.addViewInfo(3,
                willBeReplaceBymDialogStringMap("退出时安装"));
        // Each click goes through BuriedPointOnClickListenerProxy with the mode code and a
        // per-button value: 1 for this button, 5 for the exit button.
        vivoUpgradeDialogInfo.addViewListener(1,
                new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installApk(filepath);
                    }
                }, getUpgradeModeCode(), 1));

        vivoUpgradeDialogInfo.addViewListener(3,
                new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogPrinter.print(TAG, "user choose to install when destroy");
                        // Nothing is installed here. The silent-install agreement is recorded, the
                        // dialog is closed, and then the flag and path are stored for a later
                        // install.
                        agreeInstallSilent();
                        closeDialog();
                        sNeedInstall = true;
                        sInstallPath = filepath;
                    }
                }, getUpgradeModeCode(), 5));
        // Passing false keeps the back key from being routed to a cancel listener on this dialog.
        vivoUpgradeDialogInfo.setBackKeyUseCancelListener(false);
        showDialog(vivoUpgradeDialogInfo);
    }

    @Override
    protected void showDialogBeforeDownload(boolean needCheck) {
        LogPrinter.print(TAG, "showDialogBeforeDownload");
        // A non-external download path needs no storage permission, so the download starts at once
        // and no dialog is shown.
        if (!FileHelperUtils.isExternalPath()) {
            doDownload(mAppUpdateInfo);
            return;
        }
        if (ExtendUtils.hasStoragePermission(mContext)) {
            doDownload(mAppUpdateInfo);
        } else {
            LogPrinter.print(TAG, "UpgradeModeSlientDownloadExitSetup silent download, no storage permission, abort download.");
            // Without permission, no download starts and the caller receives a permission-denied
            // cancellation state.
            callBackUpgradeState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
        }
    }

    @Override
    protected boolean installApk(String filepath) {
        // The base install runs first and its return value is ignored. The result reported is the
        // one from PackageUtils.installNormal.
        super.installApk(filepath);
        return PackageUtils.installNormal(mContext, filepath);
    }

    @Override
    protected int getUpgradeModeCode() {
        return 7;
    }
}
