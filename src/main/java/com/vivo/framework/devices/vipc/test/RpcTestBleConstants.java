/*
 * Holds response command ids, each derived from a plain command number by Message.resCmdId.
 */
package com.vivo.framework.devices.vipc.test;

import com.vivo.health.lib.ble.api.message.Message;

public class RpcTestBleConstants {

    public static final int RES_CMD_ID_1 = Message.resCmdId(1);
    public static final int RES_CMD_ID_2 = Message.resCmdId(2);
}
