package com.vivo.framework.devices;

import com.vivo.health.lib.ble.api.message.Message;

/**
 * Response command ids of the watch protocol, per business. Each response id is the id of the
 * request it answers with the response bit set (see {@link Message#resCmdId(int)}), so it is
 * computed at class init and cannot serve as a switch label.
 */
public class CommandId {

    private CommandId() {
    }

    /** Business 20: health data. */
    public static class HealthData {
        /** Common acknowledgements of the first five health commands. */
        public static final int COMMON_RSP_FIRST = Message.resCmdId(1);
        public static final int COMMON_RSP_SECOND = Message.resCmdId(2);
        public static final int COMMON_RSP_THIRD = Message.resCmdId(3);
        public static final int COMMON_RSP_FOURTH = Message.resCmdId(4);
        public static final int COMMON_RSP_FIFTH = Message.resCmdId(5);

        public static final int SYNC_TODAY_HEALTH_DATA_RSP = Message.resCmdId(18);
        public static final int WECHAT_SPORT_DATA_RSP = Message.resCmdId(19);
        public static final int HEALTH_SETTING_SYNC_UPDATE_RSP = Message.resCmdId(25);
        public static final int SYNC_HEALTH_DATA_RSP = Message.resCmdId(32);
        public static final int GET_NEWEST_HEALTH_DATA_RSP = Message.resCmdId(34);
        public static final int HEALTH_GET_SETTING_RSP = Message.resCmdId(35);
        public static final int BLOOD_PRESSURE_FEATURE_RSP = Message.resCmdId(56);
        public static final int ECG_DATA_RSP = Message.resCmdId(60);

        public static final int CID_HEALTH_RET_WRITE_STUDY_HEART_ALL_DAY_RESEARCH = Message.resCmdId(76);
        public static final int CID_HEALTH_RET_WRITE_STUDY_BLOOD_PRESS_ALL_DAY_RESEARCH = Message.resCmdId(77);
        public static final int CID_HEALTH_RET_RPT_HEART_MESEASRE_DATA_TO_WATCH_STUDY_ALL_DAY_RESEARCH = Message.resCmdId(80);
        public static final int CID_HEALTH_RET_BP_DATA_TO_WATCH_STUDY_ALL_DAY_RESEARCH = Message.resCmdId(83);
        public static final int CID_HEALTH_RET_START_ALL_DAY_BP_MESEARE = Message.resCmdId(86);
        public static final int CID_HEALTH_ALL_DAY_AFIB_STOP_MEASURE = Message.resCmdId(89);
        public static final int CID_HEALTH_STUDY_SCATTER_PLOT_STOP_MEASURE = Message.resCmdId(90);
        public static final int CID_HEALTH_ALL_DAY_BLOOD_PRESSURE_STOP_MEASURE = Message.resCmdId(91);
        public static final int CID_HEALTH_RESEARCH_IS_LOGIN_RSP = Message.resCmdId(92);
        public static final int CID_HEALTH_WATCH_REQ_RESEARCH_LOGIN_STATE_RSP = Message.resCmdId(93);
        public static final int CID_HEALTH_WATCH_REQ_RESEARCH_INSTALL_STATE_RSP = Message.resCmdId(94);
        public static final int CID_HEALTH_WATCH_REQ_RESEARCH_INSTALL_STATE_REP_RSP = Message.resCmdId(95);
        public static final int CID_HEALTH_WATCH_REPORT_BP_HIDE_RSP = Message.resCmdId(97);
        public static final int CID_HEALTH_SYNC_BLOOD_PRESSURE_RSP = Message.resCmdId(100);
        public static final int CID_HEALTH_WATCH_BP_TABLE_FILE_RSP = Message.resCmdId(101);
    }

    /** Business 0x18: Bluetooth control. */
    public static class BTControl {
        public static final int PAIR_TEST = Message.resCmdId(2);
    }

    /** Business 161: binding of a watch of the other platform. */
    public static class AppleWatchBind {
        public static final int AUTH_MESSAGE_ASK = Message.resCmdId(1);
        public static final int BIND_MESSAGE_REC = Message.resCmdId(2);
        public static final int UNBIND_MESSAGE_REC = Message.resCmdId(3);
    }

    /** Business 164: state sync with a watch of the other platform. */
    public static class AppleWatchDeviceInfo {
        public static final int WATCH_SYNC_STATUS_RESP = Message.resCmdId(1);
        public static final int PHONE_SYNC_STATUS_RESP = Message.resCmdId(2);
        public static final int PHONE_SYNC_STATUS_RESP_V2 = Message.resCmdId(3);
        /** Answers received by the bind client; the same ids as the two above. */
        public static final int APP_DEVICE_INFO_REC = PHONE_SYNC_STATUS_RESP;
        public static final int APP_PHONE_SYNC_STATUS_REC_V2 = PHONE_SYNC_STATUS_RESP_V2;
    }
}
