package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.List;

/**
 * One piece of blood pressure data of a measurement; business 20, command 55.
 */
@MsgPackData
public class BloodPressureDataReq extends Request {

    @MsgPackFieldOrder(order = 100)
    public int sessionId;
    /** Systolic values of the beats in this piece, mmHg. */
    @MsgPackFieldOrder(order = 200)
    public List<Integer> sbp;
    /** Diastolic values of the same beats, mmHg. */
    @MsgPackFieldOrder(order = 300)
    public List<Integer> dbp;
    /** 1 on the last piece of the measurement. */
    @MsgPackFieldOrder(order = 400)
    public int finish;

    public boolean isFinished() {
        return finish == 1;
    }

    @Override
    public String toString() {
        return super.toString() + " sessionId:" + sessionId + " sbp:" + sbp + " dbp:" + dbp + " finish:" + finish;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 55;
    }
}
