package com.vivo.health.devices.watch.healthdata;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Answers of the health research business (business 20), each to the request command it names.
 */
public class HealthResearchRsp {

    /**
     * A research answer to the given request command.
     */
    public abstract static class ResearchResponse extends Response {
        private final int requestCommandId;

        protected ResearchResponse(int requestCommandId) {
            this.requestCommandId = requestCommandId;
        }

        @Override
        public void parsePayload(byte[] payload) {
        }

        @Override
        public int getBusinessId() {
            return 20;
        }

        @Override
        public int getCommandId() {
            return Message.resCmdId(requestCommandId);
        }
    }

    /** The watch stopped the all-day heart rhythm measurement. */
    @MsgPackData
    public static class HealthAfibWatchAllMeasureRsp extends ResearchResponse {
        public HealthAfibWatchAllMeasureRsp() {
            super(89);
        }
    }

    /** The watch stopped the scatter plot measurement. */
    @MsgPackData
    public static class HealthStudyScatterPlotRsp extends ResearchResponse {
        public HealthStudyScatterPlotRsp() {
            super(90);
        }
    }

    /** The watch stopped the all-day blood pressure measurement. */
    @MsgPackData
    public static class HealthBloodPressureRsp extends ResearchResponse {
        public HealthBloodPressureRsp() {
            super(91);
        }
    }

    /** Login state of the research app: 1 signed in, 0 not. */
    @MsgPackData
    public static class HealthResearchLoginStateRsp extends ResearchResponse {
        @MsgPackFieldOrder(order = 100)
        public int login_status;
        /** Seconds. */
        @MsgPackFieldOrder(order = 200)
        public long timestamp;

        public HealthResearchLoginStateRsp() {
            super(93);
        }

        @Override
        public String toString() {
            return super.toString() + " login_status:" + login_status + " timestamp:" + timestamp;
        }
    }

    /** Install state of the research app for the watch: 1 installed, 0 not. */
    @MsgPackData
    public static class HealthWatchResearchInstallStateRsp extends ResearchResponse {
        @MsgPackFieldOrder(order = 100)
        public int uninstall_status;
        /** Seconds. */
        @MsgPackFieldOrder(order = 200)
        public long timestamp;

        public HealthWatchResearchInstallStateRsp() {
            super(95);
        }

        @Override
        public String toString() {
            return super.toString() + " uninstall_status:" + uninstall_status + " timestamp:" + timestamp;
        }
    }

    /** Answer to the blood pressure sync. */
    @MsgPackData
    public static class HealthSyncBloodPressureRsp extends ResearchResponse {
        public HealthSyncBloodPressureRsp() {
            super(100);
        }
    }
}
