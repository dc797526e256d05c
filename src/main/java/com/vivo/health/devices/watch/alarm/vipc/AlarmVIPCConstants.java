/*
 * Groups the constants for the alarm exchange with the system clock app into two nested classes.
 * One covers messages received from the clock: status codes, operation codes, the clock schema,
 * the package name and the status-fetch command. The other covers messages sent to it: the
 * watch-operation command and the watch schema. The operation codes and the success code have the
 * same values in both.
 */
package com.vivo.health.devices.watch.alarm.vipc;

public class AlarmVIPCConstants {

    public class AlarmIncomeConstants {
        /* 接收系统clock发过来的消息 */
        public static final int CLOCK_NORMAL_STATUS = 0;
        public static final int CLOCK_RINGING_STATUS = 1;
        public static final boolean clock_is_show_snooze = false;
        public static final int NO_OPERATION = -1;
        public static final int SNOOZE_OPERATION = 1;
        public static final int DISMISS_OPERATION = 2;  //貌似和闹钟挂断有关
        public static final int RESULT_CODE_SUCCESS = 200;
        public static final String VIPC_CLOCK_SCHEMA = "biz_clock";
        public static final String PACKAGE = "com.android.BBKClock";
        public static final int CMD_FETCH_ALARM_STATUS_AND_OPERATION_INFO = 101000;   //闹铃状态和操作
    }

    public class AlarmCtrConstants {
        /* 发送消息给系统clock */
        public static final int CMD_GET_WATCH_OPERATION_INFO = 101001;
        public static final int NO_OPERATION = -1;
        public static final int SNOOZE_OPERATION = 1;
        public static final int DISMISS_OPERATION = 2;
        public static final int RESULT_CODE_SUCCESS = 200;
        public static final String VIPC_WATCH_CLOCK_SCHEMA = "biz_watch_clock";
    }

}
