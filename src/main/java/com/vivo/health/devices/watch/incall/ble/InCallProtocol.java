/*
 * Holds the reply command IDs for the in-call feature. Each is built by Message.resCmdId from the
 * request command number, 0x01 to 0x06, that the matching Request subclass returns.
 */
package com.vivo.health.devices.watch.incall.ble;

import com.vivo.health.lib.ble.api.message.Message;

public class InCallProtocol {
    public static final int inCallResId = Message.resCmdId(0x01);
    public static final int stopInCallResId  = Message.resCmdId(0x02);
    public static final int hangUpCallResId = Message.resCmdId(0x03);
    public static final int muteInCallResId = Message.resCmdId(0x04);
    public static final int userNoGetCallResId = Message.resCmdId(0x05);
    public static final int deleteNoGetCallResId = Message.resCmdId(0x06);

}
