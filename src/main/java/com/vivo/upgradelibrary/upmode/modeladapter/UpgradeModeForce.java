/*
 * Runs the force-upgrade mode, the level-3 mode that UpgradeModeInstanceFactory maps to this
 * class. Each dialog builder starts from the base default info, adds texts and listeners keyed by
 * view numbers, and wraps every listener in BuriedPointOnClickListenerProxy with this mode's code
 * and an action number before passing the result to showDialog. The onDownloadTask overrides react
 * to download events by showing a dialog or leaving the app. Every cancel or exit path calls
 * exitApp(false), and only the install path calls exitApp(true).
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;
import android.view.View;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeDialogInfo;
import com.vivo.upgradelibrary.utils.PackageUtils;

public class UpgradeModeForce extends UpgradeModeBase {

    public final static String TAG = "UpgradeModeForce";
    /**
     * getUpgradeModeCode returns this value, so it is both the mode code passed to every click
     * proxy here and the key 3 under which the factory registers this class.
     */
    public final static int mModeLevel = 3;

    public UpgradeModeForce(Context context, AppUpdateInfo appUpdateInfo, int uiStyle) {
        super(context, appUpdateInfo, uiStyle);
        LogPrinter.print(TAG, "UpgradeModeForce constructor");
    }

    /**
     * Runs the base force-install step, then the normal package install on the same path, then
     * exits with true. The exit comes only after both install calls have returned, and the method
     * returns true without checking either call.
     */
    @Override
    protected boolean installApk(String filepath) {
        super.installApkForce(filepath);
        PackageUtils.installNormal(mContext, filepath);
        exitApp(true);
        return true;
    }

    @Override
    protected int getUpgradeModeCode() {
        return mModeLevel;
    }

    @Override
    protected void showDialogBeforeDownload(boolean isNetworkError) {
        LogPrinter.print(TAG, "showDialogBeforeDownload");
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo(false);
        // The tip is added only for a network error, so the same dialog serves the plain prompt
        // and the low-disk fallback, which passes false.
        if (isNetworkError) {
            info.addViewInfo(14, getDownloadTipString(willBeReplaceBymDialogStringMap("网络连接失败，请重试")));
        }
        info.addViewInfo(1, getDownloadTipString(willBeReplaceBymDialogStringMap("更新")));
        info.addViewInfo(3, willBeReplaceBymDialogStringMap("退出"));
        tryAddVFunGuide(info);
        // Only view 3 gets a listener in this dialog. Its click is logged as the right cancel
        // button, exits with false and is reported as action 5, the number every exit button in
        // this class uses.
        info.addViewListener(3, new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPrinter.print(TAG, "showDialogBeforeDownload TEXTVIEW_BUTTON_RIGHT_CANCEL onClick");
                exitApp(false);
            }
        }, getUpgradeModeCode(), 5));
        showDialog(info);
    }

    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(final String filepath) {
        LogPrinter.print(TAG, "showDialogFileAlreadyExistsAfterCheck", filepath);
        // Both buttons get listeners here. The path is final so the view-1 listener can capture
        // it; that click runs installApk, which installs and then exits, and is reported as action
        // 1.
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo(false);
        info.addViewInfo(8, willBeReplaceBymDialogStringMap("本地新版本"));
        info.addViewInfo(6, willBeReplaceBymDialogStringMap("本地检测到新版本"));
        info.addViewInfo(1, willBeReplaceBymDialogStringMap("更新"));
        info.addViewInfo(3, willBeReplaceBymDialogStringMap("退出"));
        info.addViewListener(1, new BuriedPointOnClickListenerProxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                installApk(filepath);
            }

        }, getUpgradeModeCode(), 1));

        info.addViewListener(3, new BuriedPointOnClickListenerProxy(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitApp(false);
            }

        }, getUpgradeModeCode(), 5));
        showDialog(info);
    }


    @Override
    protected void showDownloadTaskNetWorkFailedDialog(final boolean isResponseButtonClick) {
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo(false);
        info.addViewInfo(14, getDownloadTipString(willBeReplaceBymDialogStringMap("网络连接失败，请重试")));
        info.addViewInfo(1, getDownloadTipString(willBeReplaceBymDialogStringMap("重新下载")));
        info.addViewInfo(3, willBeReplaceBymDialogStringMap("取消"));
        tryAddVFunGuide(info);
        info.addViewListener(3, new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitApp(false);
            }
        }, getUpgradeModeCode(), 5));

        // Passes isResponseButtonClick to the two-argument showDialog, while the other dialogs in
        // this class use the one-argument form.
        showDialog(info, isResponseButtonClick);
    }

    @Override
    public void onDownloadTaskLowDisk(long needMemory) {
        // The base class handles the low-disk event first. This class then falls back to the
        // pre-download dialog without the network-error tip.
        super.onDownloadTaskLowDisk(needMemory);
        showDialogBeforeDownload(false);
    }

    @Override
    public void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare");
        VivoUpgradeDialogInfo info = getDefaultVivoUpgradeDialogInfo(false);
        info.addViewInfo(2, willBeReplaceBymDialogStringMap("取消下载"));
        info.addViewInfo(10, null);
        // The only listener in this dialog is on view 2. Its click cancels the download before
        // exiting, and it is reported as action 4.
        info.addViewListener(2, new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleDownload();
                exitApp(false);
            }
        }, getUpgradeModeCode(), 4));
        showDialog(info);
    }

    @Override
    public void onDownloadTaskCanceled() {
        // Instead of showing a dialog, a canceled download exits with false, the same as the
        // cancel buttons.
        exitApp(false);
    }
}
