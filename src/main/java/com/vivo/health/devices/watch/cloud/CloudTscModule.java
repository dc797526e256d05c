/*
 * Answers the watch's time request with one TimeResponse built from the phone clock. handleRequest
 * fills the response, sends it through the device service itself and returns NO_ANSWER instead of
 * a code such as CODE_OK. TimeResponse echoes the request's command id so the reply can be paired
 * with its request, and its two payload fields are ordered by MsgPackFieldOrder.
 */
package com.vivo.health.devices.watch.cloud;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import java.util.TimeZone;

/**
 * Time sync from the phone's network time (business 47): the watch asks and gets the phone's time
 * in milliseconds with its time zone offset in minutes.
 */
public class CloudTscModule extends AnswerDeviceModule {

    private static final CloudTscModule INSTANCE = new CloudTscModule();

    public static CloudTscModule instance() {
        return INSTANCE;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        TimeResponse response = new TimeResponse(request.getCommandId());
        response.timeMillis = System.currentTimeMillis();
        // getOffset at the current instant includes daylight saving, so this value can change
        // through the year; integer division truncates toward zero, e.g. UTC+5:30 gives 19800000 /
        // 60000 = 330, UTC-3:30 gives -210.
        response.offsetMinutes = TimeZone.getDefault().getOffset(response.timeMillis) / 60000;
        service.sendMessage(response, null);
        return NO_ANSWER;
    }

    @MsgPackData
    public static class TimeResponse extends Response {
        /**
         * Command id of the watch's request; unlike the two payload fields it carries no
         * MsgPackFieldOrder.
         */
        private final int requestCommandId;

        @MsgPackFieldOrder(order = 100)
        public long timeMillis;
        @MsgPackFieldOrder(order = 200)
        public int offsetMinutes;

        public TimeResponse(int requestCommandId) {
            this.requestCommandId = requestCommandId;
        }

        @Override
        public void parsePayload(byte[] payload) {
        }

        @Override
        public int getBusinessId() {
            return 47;
        }

        @Override
        public int getCommandId() {
            // Message.resCmdId turns the request's command id into the matching reply id.
            return Message.resCmdId(requestCommandId);
        }
    }
}
