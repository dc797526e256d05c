/*
 * Defines the response command ids for the audio messages, each derived through Message.resCmdId
 * from a small command number; the start, end, result and net status responses report the ids
 * built from 1, 2, 4 and 5.
 */
package com.vivo.health.devices.watch.audio.ble;

import com.vivo.health.lib.ble.api.message.Message;

public class AudioBleConstants {
    public static final int START_CMD_ID = Message.resCmdId(1);

    public static final int END_CMD_ID = Message.resCmdId(2);

    public static final int MESSAGE_CMD_ID = Message.resCmdId(3);

    public static final int RESULT_CMD_ID = Message.resCmdId(4);

    public static final int NET_STATUS_CMD_ID = Message.resCmdId(5);

    public static final int RESPONSE_BLUE_XIAO_V = Message.resCmdId(16);

    public static final int RESPONSE_BLUE_XIAO_V_TIMBRE = Message.resCmdId(17);
}
