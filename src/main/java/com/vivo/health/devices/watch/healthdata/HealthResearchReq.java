package com.vivo.health.devices.watch.healthdata;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Requests of the health research business (business 20). Most come from the watch and are passed
 * on to the research app as their raw payload; the phone sends the install state, the login state
 * query, the BP hide query and the calibration table file.
 */
public class HealthResearchReq {

    /**
     * A research request with its command id.
     */
    public abstract static class ResearchRequest extends Request {
        private final int commandId;

        protected ResearchRequest(int commandId) {
            this.commandId = commandId;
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
            return commandId;
        }
    }

    /** Heart rhythm setting of the all-day study. */
    @MsgPackData
    public static class HealthAfidHeartSettingReq extends ResearchRequest {
        public HealthAfidHeartSettingReq() {
            super(76);
        }
    }

    /** Blood pressure setting of the all-day study. */
    @MsgPackData
    public static class HealthBloodPressureSettingReq extends ResearchRequest {
        public HealthBloodPressureSettingReq() {
            super(77);
        }
    }

    /** The watch reports its heart rhythm setting. */
    @MsgPackData
    public static class HealthHeartSettingReportReq extends ResearchRequest {
        public HealthHeartSettingReportReq() {
            super(78);
        }
    }

    /** The watch reports its blood pressure setting. */
    @MsgPackData
    public static class HealthBloodSettingReportReq extends ResearchRequest {
        public HealthBloodSettingReportReq() {
            super(79);
        }
    }

    /** Heart measurement data for the watch. */
    @MsgPackData
    public static class HealthHeartMeasureDataReq extends ResearchRequest {
        public HealthHeartMeasureDataReq() {
            super(80);
        }
    }

    /** Blood pressure calibration data of the study for the watch. */
    @MsgPackData
    public static class HealthBloodPressureStudyCalibrationReq extends ResearchRequest {
        public HealthBloodPressureStudyCalibrationReq() {
            super(83);
        }
    }

    /** Starts an all-day blood pressure measurement. */
    @MsgPackData
    public static class HealthStartBloodPressureReq extends ResearchRequest {
        public HealthStartBloodPressureReq() {
            super(86);
        }
    }

    /** All-day heart rhythm (AF) measurement. */
    @MsgPackData
    public static class HealthAfibAllMeasureReq extends ResearchRequest {
        public HealthAfibAllMeasureReq() {
            super(89);
        }
    }

    /** All-day scatter plot measurement of the study. */
    @MsgPackData
    public static class HealthStudyScatterPlotAllMeasureReq extends ResearchRequest {
        public HealthStudyScatterPlotAllMeasureReq() {
            super(90);
        }
    }

    /** All-day blood pressure measurement. */
    @MsgPackData
    public static class HealthBloodPressAllMeasureReq extends ResearchRequest {
        public HealthBloodPressAllMeasureReq() {
            super(91);
        }
    }

    /** Whether the user is signed in to the research app. */
    @MsgPackData
    public static class HealthResearchIsLoginReq extends ResearchRequest {
        public HealthResearchIsLoginReq() {
            super(92);
        }
    }

    /** Login state of the research app, asked by the phone or the watch. */
    @MsgPackData
    public static class HealthResearchLoginStateReq extends ResearchRequest {
        public HealthResearchLoginStateReq() {
            super(93);
        }
    }

    /** Tells the watch whether the research app is installed (1) or not (0). */
    @MsgPackData
    public static class HealthResearchInstallStateReq extends ResearchRequest {
        @MsgPackFieldOrder(order = 100)
        public int uninstall_status;
        /** Seconds. */
        @MsgPackFieldOrder(order = 200)
        public int timestamp;

        public HealthResearchInstallStateReq() {
            super(94);
        }

        @Override
        public String toString() {
            return super.toString() + " uninstall_status:" + uninstall_status + " timestamp:" + timestamp;
        }
    }

    /** The watch asks whether the research app is installed. */
    @MsgPackData
    public static class HealthWatchResearchInstallStateReq extends ResearchRequest {
        public HealthWatchResearchInstallStateReq() {
            super(95);
        }
    }

    /** Asks the watch whether blood pressure is hidden; the answer's code holds the state. */
    @MsgPackData
    public static class HealthWatchBPHideReq extends ResearchRequest {
        public HealthWatchBPHideReq() {
            super(97);
        }
    }

    /** Blood pressure data synced from the watch. */
    @MsgPackData
    public static class HealthSyncBloodPressureReq extends ResearchRequest {
        public HealthSyncBloodPressureReq() {
            super(100);
        }
    }

    /** The blood pressure calibration table file: asked by the watch, then its path sent back. */
    @MsgPackData
    public static class HealthWatchBPTableFileReq extends ResearchRequest {
        @MsgPackFieldOrder(order = 100)
        public String bloodCalibrationTableFilePath;
        @MsgPackFieldOrder(order = 200)
        public long bloodCalibrationFileSize;
        /** Milliseconds. */
        @MsgPackFieldOrder(order = 300)
        public long timeStamp;

        public HealthWatchBPTableFileReq() {
            super(101);
        }

        @Override
        public String toString() {
            return super.toString() + " path:" + bloodCalibrationTableFilePath + " size:" + bloodCalibrationFileSize + " timeStamp:" + timeStamp;
        }
    }
}
