/*
 * Lists file-transfer failure reasons, each pairing a numeric code with a readable description,
 * and toString prints the description prefixed with "FtErrorCode:".
 */
package com.vivo.health.devices.watch.file;

public enum FtErrorCode {
    BLE_DISCONNECT(1,"BLE断连"),
    BT_DISCONNECT(2,"BT断开连接"),
    CHANNEL_OCCUPY(3,"通道占用中"),
    FILE_NOT_EXIST(4,"文件不存在"),
    FILE_OPEN_REPEAT(5,"手表文件重复打开"),
    FILE_CRC_ERROR(6,"文件crc校验失败"),
    IO_EXCEPTION(7,"IO异常"),
    REASON_RESET(8,"重置传输逻辑"),
    FILE_OP_FAIL(9, "文件操作失败"),
    NO_SPACE(10, "远端空间不足"),
    REMOTE_TIMEOUT(11, "回包超时"),
    REMOTE_DATA_ERROR(12, "数据包错误"),
    LOGIC_ERROR(13, "逻辑异常"),
    /**
     * UNKOWN uses -1 so that it stays apart from the positive codes 1 through 13.
     */
    UNKOWN(-1,"未知错误");

    private int errorCode;
    private String name;

    FtErrorCode(int errorCode,String name) {
        this.errorCode = errorCode;
        this.name = name;
    }

    public int getErrorCode() {
        return errorCode;
    }
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "FtErrorCode:"+name;
    }
}
