/*
 * Holds the response command ids, each made by Message.resCmdId from command number 1 to 4, that
 * the OTA response classes return from getCommandId.
 */
package com.vivo.health.devices.watch.ota.ble;

import com.vivo.health.lib.ble.api.message.Message;

public class OTABleConstants {

    //获取文件发送状态的回复命令
    public static final int fileStatusResCmdId = Message.resCmdId(1);
    //安装的回复命令
    public static final int installResCmdId = Message.resCmdId(2);
    //安装状态的回复命令
    public static final int installStatusResCmdId = Message.resCmdId(3);
    //spare cmd回复
    public static final int spareResCmdId = Message.resCmdId(4);

}
