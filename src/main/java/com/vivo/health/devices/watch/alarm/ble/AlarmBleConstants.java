/*
 * Holds the response command ids for the alarm messages. Each is built by Message.resCmdId from
 * the same number the matching request class returns as its command id, such as 1 for edit and 2
 * for delete.
 */
package com.vivo.health.devices.watch.alarm.ble;

import com.vivo.health.lib.ble.api.message.Message;

public class AlarmBleConstants {
    public static final int editResCmdId = Message.resCmdId(1);
    public static final int delResCmdId = Message.resCmdId(2);
    public static final int unassignedResCmdId = Message.resCmdId(3);
    public static final int listResCmdId = Message.resCmdId(4);
    public static final int alertResCmdId = Message.resCmdId(5);
    public static final int ctlIncomeResCmdId = Message.resCmdId(6);
    public static final int ctlResCmdId = Message.resCmdId(7);
}
