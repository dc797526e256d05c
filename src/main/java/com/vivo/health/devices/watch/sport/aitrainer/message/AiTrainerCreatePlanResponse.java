package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.util.Arrays;
import java.util.List;

/**
 * The new plan: number of workouts, the day of each and the workouts; without a plan the number
 * carries the trainer's error. Business 3, answer to command 32.
 */
@MsgPackData
public class AiTrainerCreatePlanResponse extends Response {

    @MsgPackFieldOrder(order = 100)
    public int totalWorkouts;
    @MsgPackFieldOrder(order = 200)
    public int[] classPosition;
    @MsgPackFieldOrder(order = 300)
    public List<AiTrainerWorkOutModel> workOutModels;

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(32);
    }

    @Override
    public String toString() {
        return super.toString() + " total:" + totalWorkouts + " position:" + Arrays.toString(classPosition)
                + " workouts:" + (workOutModels == null ? 0 : workOutModels.size());
    }
}
