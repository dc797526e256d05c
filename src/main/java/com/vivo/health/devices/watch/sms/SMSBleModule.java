/*
 * Sends an SMS reply picked on the watch, business 54 command 1. onInit registers SmsReplyRequest
 * for that pair. handleRequest refuses a missing number or text and a missing SEND_SMS grant with
 * CODE_FAIL, then hands the text to SmsManager. One shared instance is reached through instance().
 */
package com.vivo.health.devices.watch.sms;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Quick SMS replies from the watch (business 54): the phone sends the text the user picked on the
 * watch. Code 0 sent, 1 no permission or no number, 2 sending failed.
 */
public class SMSBleModule extends AnswerDeviceModule {

    static final int CODE_SEND_FAILED = 2;

    /**
     * Created eagerly at class load; every caller of instance() gets this same object.
     */
    private static final SMSBleModule INSTANCE = new SMSBleModule();

    public static SMSBleModule instance() {
        return INSTANCE;
    }

    @Override
    public void onInit() {
        super.onInit();
        MessageRegister.register(54, 1, SmsReplyRequest.class);
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        if (!(request instanceof SmsReplyRequest)) {
            return CODE_FAIL;
        }
        SmsReplyRequest reply = (SmsReplyRequest) request;
        // A null or empty number or text is refused before permission is checked, so nothing
        // reaches SmsManager.
        if (TextUtils.isEmpty(reply.number) || TextUtils.isEmpty(reply.content)) {
            return CODE_FAIL;
        }
        // The grant is checked at every request, because the user can revoke it at any time;
        // IWatchSMSSentManager is the code that asks for it.
        if (ContextCompat.checkSelfPermission(CommonInit.INSTANCE.getApplication(), Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            return CODE_FAIL;
        }
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits text longer than one SMS into parts that go out as one
            // multipart message. With null sent and delivery intents no report comes back, so
            // CODE_OK means the text was handed over, not that it was delivered.
            smsManager.sendMultipartTextMessage(reply.number, null, smsManager.divideMessage(reply.content), null, null);
            return CODE_OK;
        } catch (RuntimeException e) {
            return CODE_SEND_FAILED;
        }
    }

    /**
     * A reply to send: the number and the text. Business 54, command 1.
     */
    @MsgPackData
    public static class SmsReplyRequest extends Request {
        @MsgPackFieldOrder(order = 100)
        public String number;
        @MsgPackFieldOrder(order = 200)
        public String content;

        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return 54;
        }

        @Override
        public int getCommandId() {
            return 1;
        }
    }
}
