/*
 * Plain holder for an alarm status message: a result code and an inner record with operation,
 * command, snooze flag and status.
 */
package com.vivo.health.devices.watch.alarm.vipc;

public class SystemAlarmLiveData {

    public class SystemAlarm {
        public int clock_operation;
        public int cmd_type;
        public boolean clock_is_show_snooze;
        public int clock_status;
    }

    public SystemAlarm data;
    public int retcode;
}
