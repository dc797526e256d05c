/*
 * Converts a status code from the watch into an FtErrorCode; FtSendTask uses it for failed setup,
 * send and end replies. Five listed codes map to specific errors, and every other value falls back
 * to UNKOWN.
 */
package com.vivo.health.devices.watch.file.task;

import com.vivo.health.devices.watch.file.FtErrorCode;

public class FtWatchCode {
    public static FtErrorCode getErrorCodeFromWatch(int code) {
        FtErrorCode failCode;
        switch (code) {
            case 0x4006:
                failCode = FtErrorCode.FILE_NOT_EXIST;
                break;
            case 0x4003:
                failCode = FtErrorCode.NO_SPACE;
                break;
            case 0x4004:
                failCode = FtErrorCode.FILE_CRC_ERROR;
                break;
            case 0x4008:
                failCode = FtErrorCode.FILE_OPEN_REPEAT;
                break;
            case 0x4002:
                failCode = FtErrorCode.FILE_OP_FAIL;
                break;
            default:
                failCode = FtErrorCode.UNKOWN;
                break;
        }
        return failCode;
    }
}
