/*
 * Carries a recomputed plan from the phone to the watch as business 3, command 34. It has the same
 * three fields, with the same order values, as AiTrainerCreatePlanResponse.
 */
package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.Arrays;
import java.util.List;

/**
 * The plan made again for AiTrainerSyncPlanRequest, sent to the watch: number of workouts, the
 * day of each and the workouts. Business 3, command 34.
 */
@MsgPackData
public class AiTrainerSyncModifyPlanRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public int totalWorkouts;
    @MsgPackFieldOrder(order = 200)
    public int[] classPosition;
    @MsgPackFieldOrder(order = 300)
    public List<AiTrainerWorkOutModel> workOutModels;

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 3;
    }

    @Override
    public int getCommandId() {
        return 34;
    }

    @Override
    public String toString() {
        // Logs only the size of the workout list, or 0 when it is null, so a long plan does not
        // flood the log.
        return super.toString() + " total:" + totalWorkouts + " position:" + Arrays.toString(classPosition)
                + " workouts:" + (workOutModels == null ? 0 : workOutModels.size());
    }
}
