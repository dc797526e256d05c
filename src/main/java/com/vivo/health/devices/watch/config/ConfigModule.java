/*
 * Answers the watch's settings request with one ConfigResponse read from the phone at the moment
 * of the request. handleRequest fills four fields, sends the response through the device service
 * itself and returns NO_ANSWER instead of a result code. The response reuses the request's command
 * id through Message.resCmdId, and its fields are ordered by MsgPackFieldOrder.
 */
package com.vivo.health.devices.watch.config;

import android.text.format.DateFormat;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Phone settings the watch follows (business 52): the watch asks and gets the time format, the
 * language and the time zone of the phone.
 */
public class ConfigModule extends AnswerDeviceModule {

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        ConfigResponse response = new ConfigResponse(request.getCommandId());
        // Sent as an int, 1 for 24-hour and 0 for 12-hour, following the setting that DateFormat
        // reads through the application context.
        response.is24Hour = DateFormat.is24HourFormat(CommonInit.INSTANCE.getApplication()) ? 1 : 0;
        // A BCP 47 tag with hyphens, such as en-US or zh-Hans-CN, rather than the underscore form
        // of Locale.toString.
        response.language = Locale.getDefault().toLanguageTag();
        response.timeZone = TimeZone.getDefault().getID();
        // Both the zone id and its offset at this instant are sent, and the offset includes
        // daylight saving, e.g. Europe/Berlin in summer gives 7200000 / 60000 = 120.
        response.timeZoneOffsetMin = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        service.sendMessage(response, null);
        return NO_ANSWER;
    }

    @MsgPackData
    public static class ConfigResponse extends Response {
        private final int requestCommandId;

        @MsgPackFieldOrder(order = 100)
        public int is24Hour;
        @MsgPackFieldOrder(order = 200)
        public String language;
        @MsgPackFieldOrder(order = 300)
        public String timeZone;
        @MsgPackFieldOrder(order = 400)
        public int timeZoneOffsetMin;

        public ConfigResponse(int requestCommandId) {
            this.requestCommandId = requestCommandId;
        }

        @Override
        public void parsePayload(byte[] payload) {
        }

        @Override
        public int getBusinessId() {
            return 52;
        }

        @Override
        public int getCommandId() {
            return Message.resCmdId(requestCommandId);
        }
    }
}
