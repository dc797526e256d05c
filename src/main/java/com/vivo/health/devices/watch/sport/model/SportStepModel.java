/*
 * Holds a step sample, an int time and a step count after the inherited version, ranked by
 * MsgPackFieldOrder 10 and 20; toString prints time and step but leaves out version.
 */
package com.vivo.health.devices.watch.sport.model;

import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

public class SportStepModel extends SportBaseModel {

    @MsgPackFieldOrder(order = 10, type = 6)
    public int time;
    @MsgPackFieldOrder(order = 20,type = 6)
    public int step;


    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("SportStepModel:");
        buffer.append("time").append(":").append(time).append("||");
        buffer.append("step").append(":").append(step).append("||");

        return buffer.toString();
    }
}
