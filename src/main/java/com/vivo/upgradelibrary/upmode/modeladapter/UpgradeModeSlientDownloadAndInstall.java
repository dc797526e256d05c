/*
 * Runs the update with no user interaction. When battery and, for external storage, storage
 * permission allow, it downloads at once. After the download, or when a valid APK already exists,
 * it agrees to a silent install and records the APK path in static state. Failures go to
 * callBackUpgradeState and the download-canceled callback instead of dialogs. The static
 * isNeedInstall and getInstallPath let other code decide later whether to install, and the battery
 * is checked again at that point.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.FileHelperUtils;

public class UpgradeModeSlientDownloadAndInstall extends UpgradeModeBase {


    /**
     * Static, so the agreed install and its path outlive this instance and can be read through the
     * static getters.
     */
    private static boolean sInstalling = false;

    private static String mApkPath;

    /**
     * Threshold compared directly against the EXTRA_LEVEL value of the battery intent.
     */
    private static final int MIN_POWER = 30;

    private static boolean isDownLoadingSilent = false;

    private static final String TAG = "UpgradeModeSlientDownloadAndInstall";

    public final static int mModeLevel = 8;

    public UpgradeModeSlientDownloadAndInstall(Context context, AppUpdateInfo appUpdateInfo,
                                               int defaultNetworkMode) {
        super(context, appUpdateInfo, defaultNetworkMode);
        // Disables toasts through the builder's static flag, so the change is not limited to this
        // instance.
        UpgradeModleBuilder.sToastEnabled = false;
    }

    /**
     * Unlike the download failure callbacks below, this path does not clear the downloading flag.
     */
    @Override
    public void handleNoneNetWork(){
        LogPrinter.print(TAG, "handleNoneNetWork");
        callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskLowDisk(long downLoadNeedSpace) {
        LogPrinter.print(TAG, "onDownloadTaskLowDisk");
        callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_DISK);
        isDownLoadingSilent = false;
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int state) {
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed");
        callBackUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
        isDownLoadingSilent = false;
        invokeDownloadCanceledCallback();
    }

    @Override
    public void onDownloadTaskCanceled() {
        LogPrinter.print(TAG, "onDownloadTaskCanceled");
        callBackUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
        isDownLoadingSilent = false;
        invokeDownloadCanceledCallback();
    }



    @Override
    public void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare");
    }

    /**
     * A finished, checked download leads to agreement to a silent install instead of a dialog, and
     * the path is stored for getInstallPath.
     */
    @Override
    protected void showDialogAfterDownload(String filepath, String fileName) {

        LogPrinter.print(TAG, "showDialogAfterDownload");
        agreeInstallSilent();
        sInstalling = true;
        isDownLoadingSilent = false;
        mApkPath = filepath;
    }

    /**
     * Left empty so no progress is shown.
     */
    @Override
    public void onDownloadTaskProgressUpdate(float progress) {

    }

    @Override
    public void onDownloadTaskDone(String filePath) {
        super.onDownloadTaskDone(filePath);
        isDownLoadingSilent = false;
    }

    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(String filePath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck");
        agreeInstallSilent();
        sInstalling = true;
        mApkPath = filePath;
    }


    public static boolean isDownLoading(){
        return isDownLoadingSilent;
    }

    public static String getInstallPath(){
        return mApkPath;
    }

    /**
     * True only after a silent install was agreed and the battery passes checkPower; each
     * low-battery call reports CANCELED_WITH_LOW_POWER again.
     */
    public static boolean isNeedInstall(Context context){
        if(sInstalling){
            if(checkPower(context)){
                return true;
            }
            LogPrinter.print(TAG, "low power now, cancel install");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
        }
        return false;
    }


    // Enough battery, or currently charging / full
    public static boolean checkPower(Context context) {
        // A null receiver makes this return the current sticky battery intent. Level 45 passes;
        // level 20 passes only while charging or full; a missing level reads as 0.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        if(level >= MIN_POWER) {
            return true;
        } else {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            return isCharging;
        }
    }

    @Override
    protected void showDialogBeforeDownload(boolean createdByUser) {
        LogPrinter.print(TAG, "showDialogBeforeDownload");

        // Storage permission is required only when files go to an external path.
        if(FileHelperUtils.isExternalPath()){
            if(ExtendUtils.hasStoragePermission(this.mContext)){
                checkPower();
            }else {
                LogPrinter.print(TAG, "no storage permission, abort download");
                callBackUpgradeState(UpGradeState.CANCELED_WITH_WRITE_STORAGE_PERMISSION_DENIED);
            }
        }else {
            checkPower();
        }

    }

    /**
     * The downloading flag is set after doDownload and only when the battery allowed the download.
     */
    private void checkPower() {
        if(checkPower(this.mContext)){
            LogPrinter.print(TAG, "sufficient electricity, start download");
            doDownload(this.mAppUpdateInfo);
            isDownLoadingSilent = true;
        }else {
            LogPrinter.print(TAG, "low power now, cancel download");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
        }
    }

    @Override
    protected int getUpgradeModeCode() {
        return mModeLevel;
    }
}
