package com.vivo.health.devices.watch.sport.aitrainer.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

/**
 * The watch asks for its plan again after progress or leave; is_ask_for_leave is 1 while on
 * leave. Business 3, command 33.
 */
@MsgPackData
public class AiTrainerSyncPlanRequest extends AiTrainerPlanRequest {

    @MsgPackFieldOrder(order = 1900)
    public int is_ask_for_leave;

    @Override
    public int getCommandId() {
        return 33;
    }
}
