/*
 * Reports whether a file request succeeded or failed, with a code.
 */
package com.vivo.health.lib.router.devices.logwatch;

public interface GetFileRequestListerner {
    void onRequestSuccess(int code);

    void onRequestFailed(int code);
}
