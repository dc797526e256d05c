/*
 * Handles the watch's reply-start message, business 163 command 2. onInit registers
 * ReplyStartRequest for that pair. handleRequest copies the decoded key, package and post time
 * into a NotifyKVBean and saves it through NotifyMMKVUtils. The answer is CODE_OK only when that
 * save reports success.
 */
package com.vivo.health.devices.watch.notify.iwatch;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.devices.watch.notify.NotifyKVBean;
import com.vivo.health.devices.watch.notify.utils.NotifyMMKVUtils;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Notifications on the Apple Watch (business 163): when the user starts a reply on the watch, the
 * notification replied to is kept (NotifyMMKVUtils) until the reply is sent.
 */
public class NotifyIWatchModule extends AnswerDeviceModule {

    static final int BID = 163;
    static final int CMD_REPLY_START = 2;

    @Override
    public void onInit() {
        super.onInit();
        // Maps business 163, command 2 to ReplyStartRequest, so incoming messages of that pair are
        // decoded into it; it runs after the base module's own init.
        MessageRegister.register(BID, CMD_REPLY_START, ReplyStartRequest.class);
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        // Any other request type is answered with CODE_FAIL and nothing is saved.
        if (!(request instanceof ReplyStartRequest)) {
            return CODE_FAIL;
        }
        ReplyStartRequest reply = (ReplyStartRequest) request;
        NotifyKVBean bean = new NotifyKVBean();
        bean.notificationKey = reply.notificationKey;
        bean.packageName = reply.packageName;
        bean.postTime = reply.postTime;
        return NotifyMMKVUtils.INSTANCE.saveReplayNotify(bean) ? CODE_OK : CODE_FAIL;
    }

    /**
     * The notification the user replies to. Business 163, command 2.
     */
    @MsgPackData
    public static class ReplyStartRequest extends Request {
        /**
         * The order values rank the fields in the MsgPack data as key, package, time; changing
         * them changes which value lands in which field.
         */
        @MsgPackFieldOrder(order = 100)
        public String notificationKey;
        @MsgPackFieldOrder(order = 200)
        public String packageName;
        @MsgPackFieldOrder(order = 300)
        public long postTime;

        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            // Uses the same constants as the registration, so the request's ids and its registered
            // pair stay in step.
            return BID;
        }

        @Override
        public int getCommandId() {
            return CMD_REPLY_START;
        }
    }
}
