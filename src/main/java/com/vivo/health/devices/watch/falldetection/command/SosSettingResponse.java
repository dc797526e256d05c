/*
 * Answer to the SOS settings query, business 0x1A, command 6. It carries three ints in annotated
 * order: the SOS switch, the fall detection switch and the contact count.
 */
package com.vivo.health.devices.watch.falldetection.command;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/*
 * sos设置: the SOS switch, the fall detection switch (1 on) and the number of emergency contacts
 */
@MsgPackData
public class SosSettingResponse extends Response {

    /**
     * The order values set the field sequence: 100 comes before 200, which comes before 300.
     */
    @MsgPackFieldOrder(order = 100)
    public int sosSwitch;
    @MsgPackFieldOrder(order = 200)
    public int fallDetectionSwitch;
    @MsgPackFieldOrder(order = 300)
    public int contactCount;

    @Override
    public int getBusinessId() {
        return 0x1A;
    }

    @Override
    public int getCommandId() {
        // Derived from request command 6 through `Message.resCmdId`, as the other responses here
        // are, so it pairs with `SosSettingRequest`.
        return Message.resCmdId(6);
    }

    @Override
    public void parsePayload(byte[] data) {
    }

    @Override
    public String toString() {
        return super.toString() + " sosSwitch:" + sosSwitch + " fallDetectionSwitch:" + fallDetectionSwitch
                + " contactCount:" + contactCount;
    }
}
