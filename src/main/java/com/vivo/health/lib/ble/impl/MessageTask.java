/*
 * A GattTask tied to one Message: it stores the message's business id and the response command id
 * derived from its command id, and adopts the message's timeout when that is positive. A
 * disconnect ends it with code 100 and a cancel with code 800. performAction is empty, so
 * subclasses do the sending.
 */
package com.vivo.health.lib.ble.impl;

import android.bluetooth.BluetoothGatt;

import com.vivo.health.lib.ble.BleCallbacks;
import com.vivo.health.lib.ble.DefaultGattCallbackDispatcher;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.api.message.Message;

public class MessageTask extends com.vivo.health.lib.ble.task.GattTask{

    protected int businessId;
    protected int responseCmdId;
    protected Message message;

    /**
     * A null message leaves businessId and responseCmdId at 0 and keeps the timeout passed in.
     */
    public MessageTask(BluetoothGatt gatt,
                       DefaultGattCallbackDispatcher gattCallbackDispatcher, long timeout, BleCallbacks.OperationCallback callback, Message message) {
        super(gatt, gattCallbackDispatcher, timeout, callback);
        this.message = message;
        if(this.message != null) {
            businessId = this.message.getBusinessId();
            responseCmdId = Message.resCmdId(this.message.getCommandId());
            if(this.message.getTimeoutMs() > 0) this.timeout = this.message.getTimeoutMs();
        }
    }

    @Override
    public void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            errorCode = 100;
            errorMessage = "new state:" + Util.toBtProfileStateString(newState);
        }
        if(newState == BluetoothGatt.STATE_DISCONNECTED) {
            setResult(false);
        }
    }

    /**
     * After the base cancel, records code 800 and fails the task.
     */
    @Override
    public void cancel() {
        super.cancel();
        errorCode = 800;
        setResult(false);
    }

    @Override
    public void performAction() {
    }
}
