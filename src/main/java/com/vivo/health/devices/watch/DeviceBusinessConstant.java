/*
 * Holds response command ids for three command levels, each built by passing a small number to
 * Message.resCmdId: 1 to 4 for the primary and tertiary levels, 1 to 3 for the secondary.
 */
package com.vivo.health.devices.watch;

import com.vivo.health.lib.ble.api.message.Message;

public class DeviceBusinessConstant {
    /**
     * 一级命令
     **/
    public static final int primaryResCmdId1 = Message.resCmdId(0x01);
    public static final int primaryResCmdId2 = Message.resCmdId(0x02);
    public static final int primaryResCmdId3 = Message.resCmdId(0x03);
    public static final int primaryResCmdId4 = Message.resCmdId(0x04);
    /**
     * 二级命令
     **/
    public static final int secondaryResCmdId1 = Message.resCmdId(0x01);
    public static final int secondaryResCmdId2 = Message.resCmdId(0x02);
    public static final int secondaryResCmdId3 = Message.resCmdId(0x03);
    /**
     * 三级命令
     **/

    public static final int tertiaryResCmdId1 = Message.resCmdId(0x01);
    public static final int tertiaryResCmdId2 = Message.resCmdId(0x02);
    public static final int tertiaryResCmdId3 = Message.resCmdId(0x03);
    public static final int tertiaryResCmdId4 = Message.resCmdId(0x04);
}
