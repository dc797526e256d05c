package com.vivo.proxy.device;

/**
 * Hears whether the companion app on a device is authorised, and the state of the authorisation dialog.
 */
public interface IDdsDeviceAppListener {
    void onAppAuthorStatus(int status);

    void onAuthorDialogStatus(int appAuthorDialogState);
}
