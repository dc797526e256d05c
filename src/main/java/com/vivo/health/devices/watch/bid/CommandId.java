/*
 * Groups response command ids into nested classes by area, each value computed by Message.resCmdId
 * from a small number. The nesting only separates the names: the value depends only on the number
 * passed, so equal numbers in different groups come from the same call. Each group's values are
 * set when that nested class is initialized.
 */
package com.vivo.health.devices.watch.bid;

import com.vivo.health.lib.ble.api.message.Message;

public class CommandId {
    public static class HealthData{

        /**
         * These are static finals set by a method call, not constant expressions, so they cannot
         * be switch case labels; compare them with == instead.
         */
        public static final int healthResCmd1= Message.resCmdId(1);
        public static final int healthResCmd2= Message.resCmdId(2);
        public static final int healthResCmd3= Message.resCmdId(3);
        public static final int healthResCmd4= Message.resCmdId(4);
        public static final int healthResCmd5= Message.resCmdId(5);
        public static final int healthResCmd6= Message.resCmdId(6);
        public static final int healthResCmd8= Message.resCmdId(8);
        public static final int healthResCmd9= Message.resCmdId(9);
        public static final int healthResCmd35= Message.resCmdId(35);
        public static final int healthResCmd32= Message.resCmdId(32);
    }

    public static class Gps {
        public static final int gpsResCmd1= Message.resCmdId(1);
        public static final int gpsResCmd3= Message.resCmdId(3);
        public static final int gpsResCmd5= Message.resCmdId(5);
    }

    public static class DeviceInfo {
        public static final int deviceInfoResCmd2= Message.resCmdId(2);
        public static final int deviceInfoResCmd1= Message.resCmdId(1);
        public static final int deviceInfoResCmd4= Message.resCmdId(4);
    }

    public static class Statistics {
        public static final int statsResCmd5 = Message.resCmdId(5);
        public static final int statsResCmd6 = Message.resCmdId(6);
    }

    /**
     * HEALTH repeats resCmdId(8) and resCmdId(9) from HealthData, so both names give the same call
     * result.
     */
    public static class HEALTH {
        public static final int healthResCmd8 = Message.resCmdId(8);
        public static final int healthResCmd9 = Message.resCmdId(9);
    }
    /**
     * Uses the same numbers 1 to 5 as other groups; only the class name tells them apart.
     */
    public static class Camera {

        public static final int cameraResCmd1= Message.resCmdId(1);
        public static final int cameraResCmd2= Message.resCmdId(2);
        public static final int cameraResCmd3= Message.resCmdId(3);
        public static final int cameraResCmd4= Message.resCmdId(4);
        public static final int cameraResCmd5= Message.resCmdId(5);

    }
}
