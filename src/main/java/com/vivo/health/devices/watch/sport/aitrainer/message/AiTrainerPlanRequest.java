/*
 * The shared body of the watch's AI trainer requests. This class fixes business 3 and all the plan
 * fields, and subclasses add only a command id (30 to 33) and, for command 33, the leave flag.
 * Field order values rise from 100 to 1800 in steps of 100, so a subclass field continues at 1900.
 * toString logs the settings and progress but leaves out both checksums.
 */
package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.Arrays;

/**
 * What the watch sends with every AI trainer request (business 3): the user's heart rate data,
 * the plan settings, where the user is in the plan and the days of leave (seconds).
 */
public abstract class AiTrainerPlanRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public int coach_type;
    @MsgPackFieldOrder(order = 200)
    public int HrMax;
    @MsgPackFieldOrder(order = 300)
    public int HrRest;
    @MsgPackFieldOrder(order = 400)
    public int vo2max;
    @MsgPackFieldOrder(order = 500)
    public int stamina_level;
    /**
     * Each checksum array is paired with its own length field at the next order value.
     */
    @MsgPackFieldOrder(order = 600)
    public byte[] newCheckSum;
    @MsgPackFieldOrder(order = 700)
    public int newCheckSumLen;
    @MsgPackFieldOrder(order = 800)
    public byte[] oldCheckSum;
    @MsgPackFieldOrder(order = 900)
    public int oldCheckSumLen;
    @MsgPackFieldOrder(order = 1000)
    public int intensity_level;
    @MsgPackFieldOrder(order = 1100)
    public int duration;
    @MsgPackFieldOrder(order = 1200)
    public int weekly_freq;
    @MsgPackFieldOrder(order = 1300)
    public long current_workout;
    @MsgPackFieldOrder(order = 1400)
    public long current_week;
    @MsgPackFieldOrder(order = 1500)
    public long session_activated_time;
    /**
     * An int here, while InSet keeps the same setting as a boolean.
     */
    @MsgPackFieldOrder(order = 1600)
    public int is_set_training_days;
    @MsgPackFieldOrder(order = 1700)
    public int[] training_days;
    /**
     * The leave days, matching the time array of InSet.Leave.
     */
    @MsgPackFieldOrder(order = 1800)
    public long[] time;

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public String toString() {
        return super.toString() + " coach:" + coach_type + " hr:" + HrMax + "/" + HrRest + " vo2max:" + vo2max
                + " stamina:" + stamina_level + " intensity:" + intensity_level + " duration:" + duration
                + " freq:" + weekly_freq + " workout:" + current_workout + " week:" + current_week
                + " start:" + session_activated_time + " days:" + Arrays.toString(training_days)
                + " time:" + Arrays.toString(time);
    }
}
