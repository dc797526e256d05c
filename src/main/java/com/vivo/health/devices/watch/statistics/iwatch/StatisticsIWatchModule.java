/*
 * Registers EventRequest for business 166, command 1 in onInit and passes each event to
 * TrackerUtil.onTraceEvent. handleRequest reads params as a JSON object of string values into a
 * map, and an event without params is reported with an empty map. It returns CODE_FAIL for another
 * request type, an empty eventId or params that Gson cannot read, and CODE_OK once the event is
 * reported.
 */
package com.vivo.health.devices.watch.statistics.iwatch;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the Apple Watch app (business 166): each event the watch sends, with its
 * parameters as a JSON object, is reported through the tracker.
 */
public class StatisticsIWatchModule extends AnswerDeviceModule {

    static final int BID = 166;

    @Override
    public void onInit() {
        super.onInit();
        MessageRegister.register(BID, 1, EventRequest.class);
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        if (!(request instanceof EventRequest) || TextUtils.isEmpty(((EventRequest) request).eventId)) {
            return CODE_FAIL;
        }
        EventRequest event = (EventRequest) request;
        // A fresh map, so a null result from Gson or absent params still report an empty map
        // rather than null.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(event.params)) {
            try {
                // Example: {"page":"home"} gives the map page=home.
                Map<String, String> parsed = new Gson().fromJson(event.params, new TypeToken<Map<String, String>>() {
                }.getType());
                if (parsed != null) {
                    params.putAll(parsed);
                }
            } catch (RuntimeException e) {
                // Gson's parse errors are runtime exceptions; catching them here turns malformed
                // params into CODE_FAIL, and nothing is reported.
                return CODE_FAIL;
            }
        }
        TrackerUtil.onTraceEvent(event.eventId, params);
        return CODE_OK;
    }

    /**
     * Business 166, command 1.
     */
    @MsgPackData
    public static class EventRequest extends Request {
        @MsgPackFieldOrder(order = 100)
        public String eventId;
        @MsgPackFieldOrder(order = 200)
        public String params;

        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return BID;
        }

        @Override
        public int getCommandId() {
            return 1;
        }
    }
}
