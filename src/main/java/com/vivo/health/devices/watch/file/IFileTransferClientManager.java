/*
 * Groups three nested listener interfaces, none of which declares any method.
 */
package com.vivo.health.devices.watch.file;

public interface IFileTransferClientManager {

    interface OnDebugListener {
    }
    interface OnReportListener{
    }
    interface OnGetFileIdListener{
    }
}
