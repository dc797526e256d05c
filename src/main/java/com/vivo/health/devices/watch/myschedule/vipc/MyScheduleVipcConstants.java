/*
 * Fixed identifiers for calls to another package: the target package name, schema-plus-command
 * pairs for schedule data and for permission, and one command code to open the feature.
 */
package com.vivo.health.devices.watch.myschedule.vipc;

public class MyScheduleVipcConstants {

    //智能情景
    public static final String PACKAGE = "com.vivo.assistant";
    public static final String SMART_SENCE_MYSCHEDULE_SCHEMA = "biz_watch";
    public static final  int SMART_SENCE_MYSCHEDULE_CMD = 111001;

    //權限
    public static final String SMART_SENCE_PERMISSION_SCHEMA = "biz_permission";
    public static final int SMART_SENCE_PERMISSION_CMD = 110000;

    //打開智能情景
    public static final int OPEN_SMART_SENCE_CMD= 111003;

}
