package com.vivo.upgradelibrary.upmode;

/**
 * An app's own handling of the install of a downloaded update, registered with
 * UpgrageModleHelper.registerBackInstaller.
 */
public interface InstallOptimal {
    /** The update is downloaded; the tools install it when the app chooses. */
    void onApkDownloadEnd(InstallTools installTools);

    /** A silent install was started (called on the main thread). */
    void onInstallEnd();
}
