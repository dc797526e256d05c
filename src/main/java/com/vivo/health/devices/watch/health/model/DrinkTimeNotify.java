/*
 * One drink time as hour and minute, which DrinkTimeNotifyViewBinder shows as zero-padded HH:mm.
 */
package com.vivo.health.devices.watch.health.model;

public class DrinkTimeNotify {
    public int hour;
    public int minute;
    public DrinkTimeNotify(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }
}
