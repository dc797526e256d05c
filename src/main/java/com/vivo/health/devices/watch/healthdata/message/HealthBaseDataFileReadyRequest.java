package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.List;

/**
 * The sleep base data files the watch has ready, each with the time span it covers; business 20,
 * command 50.
 */
@MsgPackData
public class HealthBaseDataFileReadyRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public List<BaseDataFile> files;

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
        return 50;
    }

    @Override
    public String toString() {
        return super.toString() + " files:" + files;
    }

    @MsgPackData
    public static class BaseDataFile {
        /** Path on the watch; replaced by the local path once the file is fetched. */
        @MsgPackFieldOrder(order = 100)
        public String fileName;
        @MsgPackFieldOrder(order = 200)
        public TimeRegion timeRegion;

        @Override
        public String toString() {
            return "BaseDataFile{fileName=" + fileName + ", timeRegion=" + timeRegion + "}";
        }
    }

    /**
     * Seconds.
     */
    @MsgPackData
    public static class TimeRegion {
        @MsgPackFieldOrder(order = 100)
        public long enterTime;
        @MsgPackFieldOrder(order = 200)
        public long exitTime;

        public long getEnterTime() {
            return enterTime;
        }

        public long getExitTime() {
            return exitTime;
        }

        @Override
        public String toString() {
            return enterTime + "-" + exitTime;
        }
    }
}
