/*
 * Message on business 20, command 52 that carries the phone's parsed sleep back to the watch. It
 * holds the format version, uuid, score, the sleep regions with their accuracy flag, and a byte
 * list with its size. Its toPayload returns no bytes of its own.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.List;

/**
 * The sleep the phone has parsed, sent back to the watch: the sleep regions (seconds) and one
 * stage per minute (0 unknown, 1 deep, 2 light, 3 REM, 4 awake). Business 20, command 52.
 */
@MsgPackData
public class HealthBaseDataHasParsedRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public int version;
    @MsgPackFieldOrder(order = 200)
    public String uuid;
    @MsgPackFieldOrder(order = 300)
    public int score;
    /**
     * sleepSize and rrSize are plain fields set by the sender; nothing here ties them to the
     * lengths of the lists.
     */
    @MsgPackFieldOrder(order = 400)
    public int sleepSize;
    @MsgPackFieldOrder(order = 500)
    public List<TimeRegin> sleepTimeRegins;
    @MsgPackFieldOrder(order = 600)
    public int rrSize;
    @MsgPackFieldOrder(order = 700)
    public List<Byte> rrList;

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
        return 52;
    }

    @Override
    public String toString() {
        // Prints rrSize but not the rrList bytes.
        return super.toString() + " version:" + version + " uuid:" + uuid + " score:" + score
                + " sleepSize:" + sleepSize + " sleepTimeRegins:" + sleepTimeRegins + " rrSize:" + rrSize;
    }

    @MsgPackData
    public static class TimeRegin {
        @MsgPackFieldOrder(order = 100)
        public long enterTime;
        @MsgPackFieldOrder(order = 200)
        public long exitTime;
        /** 0 low accuracy, 1 high accuracy. */
        @MsgPackFieldOrder(order = 300)
        public int lowOrHighAccuracy;

        @Override
        public String toString() {
            return "[" + enterTime + "," + exitTime + "," + lowOrHighAccuracy + "]";
        }
    }
}
