/*
 * Request for business 20, command 32 asking the watch for health data between two times given in
 * seconds, with a format version, a query flag and an optional list of data types. toString
 * renders both times as date-time text in the default time zone for logging.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.text.SimpleDateFormat;

@MsgPackData
public class SyncHealthDataRequest extends Request {


    /**
     * Seconds, not milliseconds: toString multiplies by 1000L before formatting, so a value of 90
     * is formatted as 90000 ms after the epoch.
     */
    @MsgPackFieldOrder(order = 100)
    public long beginTimeStampS;
    @MsgPackFieldOrder(order = 100)
    public long stopTimeStampS;
    /** Version of the data format the phone reads. */
    @MsgPackFieldOrder(order = 101)
    public int version;
    @MsgPackFieldOrder(order = 102)
    public int queryFlag;
    /** Data types asked for; null asks for all. */
    @MsgPackFieldOrder(order = 103)
    public java.util.List<Integer> queryTypes;

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] buff) {

    }

    @Override
    public String toString() {
        // A new SimpleDateFormat is built for every call, and the long multiplication keeps the
        // millisecond value in long range; for example, 90 seconds formats with 00-01-30 as the
        // hour-minute-second part when the zone is UTC.
        return super.toString() +
                " beginTimeStampS:" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(beginTimeStampS  * 1000L) +
                " stopTimeStampS:" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(stopTimeStampS * 1000L);
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 32;
    }
}
