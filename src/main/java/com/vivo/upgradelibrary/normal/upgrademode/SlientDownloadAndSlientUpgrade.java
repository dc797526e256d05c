/*
 * Runs upgrade level 8, which installs both after a fresh download and when a downloaded file
 * already exists, driving each install through the shared InstallManager.params object. Before
 * every install it decides whether silent install is allowed. A ModuleBridge state of 50 for
 * bridgeKey rules it out, and so does low power, which also reports CANCELED_WITH_LOW_POWER. Low
 * power found by checkCanContinueUpgrade stops the whole upgrade. Cancellation, missing network,
 * low disk and other failures are reported to the caller through callBackUpgradeState with a
 * matching UpGradeState.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeFlags;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeConfig2;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadState;
import com.vivo.upgradelibrary.common.utils.IgnoreVersionUtils;
import com.vivo.upgradelibrary.common.utils.PowerUtils;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallManager;
import com.vivo.upgradelibrary.normal.upgrademode.install.InstallParams;
import com.vivo.upgradelibrary.upmode.UpGradeState;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  Upgrade level 8.
 *  after download : installAfterDownload
 *  dealDownloadFileExist : installWhenFileExist
 */

public class SlientDownloadAndSlientUpgrade extends UiBaseUpgrade {
    public static final String TAG = "SlientDownloadAndSlientUpgrade";

    public SlientDownloadAndSlientUpgrade(UpgradeConfig2 config) {
        super(config);
        UpgradeLog.log(TAG, "SlientDownloadAndSlientUpgrade");
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        // This check runs before the upgrade goes on; on low power the caller is told through the
        // callback, and false halts the flow.
        if (!PowerUtils.isPowerSufficient(context)) {
            UpgradeLog.log(TAG, "low power now, cancel upgrade");
            callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
            return false;
        }
        return true;
    }

    @Override
    public void dealDownloadFileExist(String filePath) {
        super.dealDownloadFileExist(filePath);
        UpgradeLog.log(TAG, "dealDownloadFileExist " + filePath);
        // For an ignored version, an existing file is left uninstalled and no state is reported.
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
        // Unlike level 7, a missing network is reported to the caller as a cancellation.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
    }

    @Override
    public int getUpgradeLevel() {
        return 8;
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
        UpgradeLog.log(TAG, "installAfterDownload");
        // The static params object is shared; its path and flag are overwritten just before
        // install() so that install reads this call's values.
        InstallParams installParams = InstallManager.params;
        AtomicBoolean bridgeFlag = ModuleBridgeFlags.flag;
        boolean canSlientInstall;
        // a bridge state of 50 rules out silent install
        if (ModuleBridge.instance.getState(bridgeKey) != 50) {
            // Power is checked only when the bridge state allows silent install; with state 50, no
            // power check is made and no low-power state is reported.
            if (PowerUtils.isPowerSufficient(context)) {
                canSlientInstall = true;
            } else {
                UpgradeLog.log(TAG, "low power now, cancel install");
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
                // Low power does not abort the install here; install() still runs, with the flag
                // false.
                canSlientInstall = false;
            }
        } else {
            canSlientInstall = false;
        }
        // Example: bridge state 0 with sufficient power gives true; state 50 gives false whatever
        // the power level.
        installParams.canSlientInstall = canSlientInstall;
        installParams.filePath = filePath;
        installParams.install();
    }

    @Override
    public void installWhenFileExist(String filePath) {
        super.installWhenFileExist(filePath);
        UpgradeLog.log(TAG, "installWhenFileExist " + filePath);
        // This repeats the decision in installAfterDownload, so a found file and a fresh download
        // are installed under the same rules.
        InstallParams installParams = InstallManager.params;
        AtomicBoolean bridgeFlag = ModuleBridgeFlags.flag;
        boolean canSlientInstall;
        // a bridge state of 50 rules out silent install
        if (ModuleBridge.instance.getState(bridgeKey) != 50) {
            if (PowerUtils.isPowerSufficient(context)) {
                canSlientInstall = true;
            } else {
                UpgradeLog.log(TAG, "low power now, cancel install");
                callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_POWER);
                canSlientInstall = false;
            }
        } else {
            canSlientInstall = false;
        }
        installParams.canSlientInstall = canSlientInstall;
        installParams.filePath = filePath;
        installParams.install();
    }

    @Override
    public void onDownloadCancel() {
        UpgradeLog.log(TAG, "onDownloadCanceled");
        // A cancelled download is reported with the same state as a failed one.
        callBackUpgradeState(UpGradeState.CANCELED_WITH_DOWNLOAD_FAILED);
    }

    @Override
    public void onDownloadFailed(DownloadState downloadState) {
        if (null != downloadState) {
            UpgradeLog.log(TAG, "onDownloadFailed:" + downloadState.message + " code:" +
                    downloadState.code);
            // Code 3 maps to low disk and 24 to no network, 22 goes to the shared failure handler,
            // 6 is only logged, and any other code logs the whole state.
            switch (downloadState.code) {
                case 3:
                    callBackUpgradeState(UpGradeState.CANCELED_WITH_LOW_DISK);
                    break;
                case 6:
                    UpgradeLog.log(TAG, "onDownloadSuccess,but md5 is error");
                    break;
                case 22:
                    handleDownloadFailedCode(22);
                    break;
                case 24:
                    callBackUpgradeState(UpGradeState.CANCELED_WITH_NONE_NETWORK);
                    break;
                default:
                    UpgradeLog.log(TAG, "downloadFailed" + downloadState.toString());
                    break;
            }
        } else {
            UpgradeLog.log(TAG, "download state is null");
        }
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        UpgradeLog.log(TAG, "onDownloadSuccess: file path is " + filePath);
        // In this mode a successful download leads straight to installation.
        installAfterDownload(filePath);
    }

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
        startUpgrade(TAG, wifiStatus);
    }
}
