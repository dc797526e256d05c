package com.vivo.health.lib.router.account;

/**
 * Receives account changes that must reach the connected watch.
 */
public interface IUserInfoChange4Device {

    void onAccountInfoChange(AccountInfo accountInfo, int changeType);

    /** Sends the phone's copy of the device info to the watch. */
    void syncDeviceInfo();

    /** Sends the changed user info to the watch. */
    void userInfoChangeSync(AccountInfo accountInfo);
}
