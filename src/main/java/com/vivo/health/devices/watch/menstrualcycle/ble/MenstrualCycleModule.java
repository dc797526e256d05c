/*
 * Registers CycleRecordRequest for business 49, command 1. For each such request it stores
 * timestampS in SPUtil, under KEY_LAST_START for type 1 or KEY_LAST_END for type 2, and answers
 * CODE_OK. Any other type, or any other request, answers CODE_FAIL without storing anything. A
 * single shared instance is reached through getInstance.
 */
package com.vivo.health.devices.watch.menstrualcycle.ble;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Menstrual cycle records of the watch (business 49): the start (type 1) or end (type 2) of a
 * period the user marks on the watch is kept on the phone under KEY_LAST_START / KEY_LAST_END
 * (seconds).
 */
public class MenstrualCycleModule extends AnswerDeviceModule {

    public static final String KEY_LAST_START = "menstrual_cycle_last_start";
    public static final String KEY_LAST_END = "menstrual_cycle_last_end";

    /**
     * Created when the class loads, and getInstance always returns this one object.
     */
    private static final MenstrualCycleModule INSTANCE = new MenstrualCycleModule();

    public static MenstrualCycleModule getInstance() {
        return INSTANCE;
    }

    @Override
    public void onInit() {
        super.onInit();
        MessageRegister.register(49, 1, CycleRecordRequest.class);
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        if (!(request instanceof CycleRecordRequest)) {
            return CODE_FAIL;
        }
        CycleRecordRequest record = (CycleRecordRequest) request;
        if (record.type == 1) {
            // Each mark overwrites the previous one, so only the latest start and end are kept.
            // For example, a start with timestampS 5000 replaces the stored start and leaves the
            // stored end as it was.
            SPUtil.put(KEY_LAST_START, record.timestampS);
        } else if (record.type == 2) {
            SPUtil.put(KEY_LAST_END, record.timestampS);
        } else {
            // Unknown types such as 0 or 3 store nothing.
            return CODE_FAIL;
        }
        return CODE_OK;
    }

    /**
     * Business 49, command 1.
     */
    @MsgPackData
    public static class CycleRecordRequest extends Request {
        @MsgPackFieldOrder(order = 100)
        public int type;
        @MsgPackFieldOrder(order = 200)
        public long timestampS;

        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return 49;
        }

        @Override
        public int getCommandId() {
            return 1;
        }
    }
}
