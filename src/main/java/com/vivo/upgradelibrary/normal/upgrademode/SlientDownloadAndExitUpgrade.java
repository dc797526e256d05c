/*
 * Runs upgrade level 7, where a finished download is only logged and an already-downloaded file is
 * installed on a background thread through SilentInstallTask. installByorder chooses the
 * installer. When silent install is available, it first raises message 51 through the notifier if
 * the common or the normal installer reports an abnormal environment. It then tries the common,
 * normal and direct installers in that order. Otherwise it uses only the direct installer. The
 * static accessors give code holding an instance its update info, normal installer and notifier.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeConfig2;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.upgrademode.install.CommonInstaller;
import com.vivo.upgradelibrary.common.upgrademode.install.DirectInstaller;
import com.vivo.upgradelibrary.common.utils.IgnoreVersionUtils;
import com.vivo.upgradelibrary.common.utils.MessageUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.NormalInstaller;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

/**
 *  Upgrade level 7.
 *  after download : nothing is installed
 *  dealDownloadFileExist : installs the existing file on a background thread
 */

public class SlientDownloadAndExitUpgrade extends UiBaseUpgrade {

    /**
     * These are built once in the constructor and reused by installByorder for every install
     * attempt.
     */
    protected final CommonInstaller commonInstaller;
    protected final DirectInstaller directInstaller;
    private final UpgradeNotifier notifier;
    private final NormalInstaller normalInstaller;
    public static final String TAG = "SlientDownloadAndExitUpgrade";

    /**
     * The installers and notifier are built from context and appUpdateInfo, which are read only
     * after super(config) has run.
     */
    public SlientDownloadAndExitUpgrade(UpgradeConfig2 config) {
        super(config);
        UpgradeLog.log(TAG, "SlientDownloadAndExitUpgrade constructor");
        normalInstaller = new NormalInstaller(context, appUpdateInfo);
        commonInstaller = new CommonInstaller(context, appUpdateInfo);
        directInstaller = new DirectInstaller(context, appUpdateInfo);
        notifier = new UpgradeNotifier(context, this);
    }

    /**
     * This is a static accessor rather than an instance getter, so it takes the upgrade object
     * explicitly.
     */
    public static AppUpdateInfo appUpdateInfoOf(SlientDownloadAndExitUpgrade upgrade) {
        return upgrade.appUpdateInfo;
    }

    public static NormalInstaller normalInstallerOf(SlientDownloadAndExitUpgrade upgrade) {
        return upgrade.normalInstaller;
    }

    public static UpgradeNotifier notifierOf(SlientDownloadAndExitUpgrade upgrade) {
        return upgrade.notifier;
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // Level 7 never stops an upgrade at this check, so every upgrade continues.
        return true;
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        super.dealDownloadFileExist(filePath);
        UpgradeLog.log(TAG, "dealDownloadFileExist");
        // For an ignored version, an existing file stays on disk and is not installed.
        if (IgnoreVersionUtils.isIgnoreVersion(appUpdateInfo)) {
            UpgradeLog.log(TAG, "file exist but upgrade is stop " +
                    "because Ignore Version");
            return;
        }
        installWhenFileExist(filePath);
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        UpgradeLog.log(TAG, "handle none network");
    }

    @Override
    public int getUpgradeLevel() {
        return 7;
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
        UpgradeLog.log(TAG, "installAfterDownload");
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.log(TAG, "installWhenFileExist " + filePath);
        // The install runs off the calling thread; the task receives this instance and the path,
        // so it can reach the installers through the static accessors.
        ThreadPool.getExecutor().execute(new SilentInstallTask(this, filePath));
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.log(TAG, "onDownloadCanceled");
    }

    @Override
    public void onDownloadFailed(DownloadState downloadState) {
        // A null state is only logged; otherwise the code goes to the shared failure handler
        // before the message is logged.
        if (null != downloadState) {
            handleDownloadFailedCode(downloadState.code);
            UpgradeLog.log(TAG, "onDownloadFailed:" + downloadState.message + " code:" +
                    downloadState.code);
        } else {
            UpgradeLog.log(TAG, "download state is null");
        }
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        UpgradeLog.log(TAG, "onDownloadSuccess: file path is " + filePath);
    }

    /**
     * Progress is ignored because this mode shows no download progress.
     */
    @Override
    public void onProgressUpdate(float progress, boolean uiNeedUpdate) {
    }

    @Override
    public void prepareDownload(float version) {
        UpgradeLog.log(TAG, "prepareDownload");
    }

    @Override
    public void prepareUpgrade(boolean wifiStatus) {
        UpgradeLog.log(TAG, "prepareUpgrade");
        // TAG is passed so the shared start logic can tell which mode started the upgrade.
        startUpgrade(TAG, wifiStatus);
    }

    @Override
    public void installByorder(String filePath) {
        if (SilentModeUtils.isSilentInstallAvailable()) {
            // The message-51 notice is only a warning; the install attempts below still run.
            if (commonInstaller.isEnvironmentAbnormal() || normalInstaller.isEnvironmentAbnormal()) {
                notifier.notifyMessage(51,
                        MessageUtils
                                .getMessage(51));
            }
            // Short-circuit order applies: the normal installer runs only if the common one
            // returns false, and the direct installer runs only if both return false, for example
            // false, false leads to a direct install.
            if (!commonInstaller.install(filePath) && !normalInstaller.install(filePath)) {
                directInstaller.install(filePath);
            }
        } else {
            directInstaller.install(filePath);
        }
    }
}
