/*
 * Reports the outcome of a file deletion, each with a code.
 */
package com.vivo.health.lib.router.devices.logwatch;

public interface DeleteFileListerner {
    void onDeleteSuccess(int code);

    void onDeleteFailed(int code);
}
