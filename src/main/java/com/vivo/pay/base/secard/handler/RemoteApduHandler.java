/*
 * Hands each APDU batch to a BLE transmitter and returns that same Content object; close cancels
 * all pending transmissions and setMode cancels one session.
 */
package com.vivo.pay.base.secard.handler;

import android.content.Context;

import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.ble.BleApduRequest;
import com.vivo.pay.base.secard.ble.BleApduResponse;
import com.vivo.pay.base.secard.ble.IRemoteApduTransmit;
import com.vivo.pay.base.secard.ble.RemoteApduTransmit;
import com.vivo.pay.base.secard.exception.SeCardException;

public class RemoteApduHandler implements IApduHandler {
    private IRemoteApduTransmit transmitter;

    public RemoteApduHandler(Context context) {
        // Registers the request and response message classes under their numeric ids before the
        // transmitter is built.
        MessageRegister.add(17, 6, BleApduRequest.class);
        MessageRegister.add(17, 134, BleApduResponse.class);
        transmitter = new RemoteApduTransmit();
    }

    @Override
    public Content transmit(Content content) throws SeCardException {
        transmitter.transmit(content);
        return content;
    }

    @Override
    public void close() {
        transmitter.cancelAll();
    }

    @Override
    public void setMode(int mode) {
        // The mode value is passed on as the session to cancel.
        transmitter.cancelSession(mode);
    }
}
