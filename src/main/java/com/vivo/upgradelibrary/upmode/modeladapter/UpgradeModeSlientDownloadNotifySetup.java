/*
 * Implements upgrade mode 2, a silent download guarded by the static flag sProgressOver so that
 * only one run is active at a time. doCheckBeforeDownload returns early while the flag is false;
 * otherwise it clears the flag and continues. The flag is set back to true when the canceled
 * callback fires, when storage permission is missing, when the canceled check in either dialog
 * method returns true, and when either button of the existing-file dialog is pressed. When a
 * downloaded file already exists, a dialog offers to install it or to postpone.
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

public class UpgradeModeSlientDownloadNotifySetup extends UpgradeModeBase {
    public final static int mModeLevel = 2;
    private static final String TAG = "UpgradeModeSlientDownloadNotifySetup";
    /**
     * Starts as true so the first check passes. Being static, it is shared by every instance of
     * this mode.
     */
    private static boolean sProgressOver = true;

    public UpgradeModeSlientDownloadNotifySetup(Context context, AppUpdateInfo appUpdateInfo, int modeLevel) {
        super(context, appUpdateInfo, modeLevel);
        LogPrinter.print(TAG, "UpgradeModeSlientDownloadNotifySetup constructor");
    }

    @Override
    protected int getUpgradeModeCode() {
        return 2;
    }

    @Override
    protected void doCheckBeforeDownload() {
        // Example: the first run finds true, clears the flag and proceeds. A second instance
        // started while that download is running finds false and returns without doing anything.
        if (!isFormerProgressOver()) {
            LogPrinter.print(TAG, "doCheckBeforeDownload", "former slient progress is still going, return");
            return;
        }
        // The flag is cleared before the base check runs, so the run is already marked active when
        // the download begins.
        resetOverState();
        super.doCheckBeforeDownload();
    }

    @Override
    public void handleNoneNetWork() {
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskPrepare() {
    }

    @Override
    public void onDownloadTaskProgressUpdate(float currentProgress) {
    }

    @Override
    public void onDownloadTaskLowDisk(long lackDiskMB) {
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int tryNums) {
        invokeDownloadCanceledCallback();
    }

    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(final String filepath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", filepath);
        // Calls the base version directly so the flag is set only when the base reports a cancel.
        // The overridden version would set it unconditionally.
        if (super.invokeDownloadCanceledCallback()) {
            setOverState();
            LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", "slient download mode has been canceled");
            return;
        }
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo(true);
        vivoUpgradeDialogInfo.addViewInfo(8,
                willBeReplaceBymDialogStringMap("本地新版本"));
        vivoUpgradeDialogInfo.addViewInfo(6,
                willBeReplaceBymDialogStringMap("本地检测到新版本"));
        vivoUpgradeDialogInfo.addViewInfo(1,
                willBeReplaceBymDialogStringMap("安装"));
        vivoUpgradeDialogInfo.addViewInfo(3,
                willBeReplaceBymDialogStringMap("下次再说"));

        // Slot 1 gets the install text and slot 3 the postpone text. The listeners below use the
        // same ids.
        vivoUpgradeDialogInfo.addViewListener(1,
                new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The run is marked over before installing, so a later check can start a new run.
                setOverState();
                installApk(filepath);
            }
        }, getUpgradeModeCode(), 1));

        vivoUpgradeDialogInfo.addViewListener(3,
                new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Postponing also releases the flag. The file stays where it is and can be
                        // offered again on a later check.
                        setOverState();
                        closeDialog();
                    }
                }, getUpgradeModeCode(), 5));
        showDialog(vivoUpgradeDialogInfo);
    }

    @Override
    protected void showDialogAfterDownload(String path, String fileName) {
        // A finished download shows no dialog here. Instead, the mode ends through the canceled
        // callback, which also marks the run over.
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskCanceled() {
        invokeDownloadCanceledCallback();
    }

    @Override
    protected void showDialogBeforeDownload(boolean needCheck) {
        // Same direct base call as in showDialogFileAlreadyExistsAfterCheck, so the flag is set
        // only on a reported cancel.
        if (super.invokeDownloadCanceledCallback()) {
            setOverState();
            LogPrinter.print(TAG, "showDialogBeforeDownload", "slient download mode has been canceled");
            return;
        }
        // A non-external path needs no permission check, so the download starts at once.
        if (!FileHelperUtils.isExternalPath()) {
            doDownload(mAppUpdateInfo);
            return;
        }
        if (ExtendUtils.hasStoragePermission(mContext)) {
            doDownload(mAppUpdateInfo);
        } else {
            LogPrinter.print(TAG, "silent download, no storage permission, abort download.");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
            // Permission denial also releases the flag; otherwise later checks would stay blocked.
            setOverState();
        }
    }

    @Override
    protected boolean installApk(String filepath) {
        super.installApk(filepath);
        return PackageUtils.installNormal(mContext, filepath);
    }

    @Override
    protected boolean invokeDownloadCanceledCallback() {
        // The flag is set before delegating, whatever the base call returns.
        setOverState();
        return super.invokeDownloadCanceledCallback();
    }

    /**
     * Public and static, so callers outside this class can release the guard.
     */
    public static void setOverState() {
        sProgressOver = true;
    }

    private static void resetOverState() {
        sProgressOver = false;
    }

    public static boolean isFormerProgressOver() {
        return sProgressOver;
    }
}
