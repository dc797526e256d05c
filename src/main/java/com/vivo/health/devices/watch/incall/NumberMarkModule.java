/*
 * Answers the watch's number lookups under business 28. onInit registers NumberQueryRequest for
 * command 1. handleRequest looks the number up in the phone's contacts through lookUpName, sends a
 * NumberMarkResponse itself and returns NO_ANSWER. The response code is CODE_OK only when a
 * non-empty name was found, and any other request type gets CODE_FAIL.
 */
package com.vivo.health.devices.watch.incall;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * Who a number is (business 28): the watch asks for the name the phone's contacts give a number;
 * code 0 with the name, 1 when unknown or the contacts may not be read.
 */
public class NumberMarkModule extends AnswerDeviceModule {

    @Override
    public void onInit() {
        super.onInit();
        MessageRegister.register(28, 1, NumberQueryRequest.class);
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        if (!(request instanceof NumberQueryRequest)) {
            return CODE_FAIL;
        }
        NumberMarkResponse response = new NumberMarkResponse();
        response.name = lookUpName(CommonInit.INSTANCE.getApplication(), ((NumberQueryRequest) request).number);
        response.code = TextUtils.isEmpty(response.name) ? CODE_FAIL : CODE_OK;
        service.sendMessage(response, null);
        // The response carrying the name has already been sent, so NO_ANSWER is returned here
        // instead of a code.
        return NO_ANSWER;
    }

    /**
     * Returns null when the number is empty or READ_CONTACTS is not granted, and the permission is
     * checked before any query. PhoneLookup matches the number against stored phone numbers, and
     * only the first row's display name is used, so a number saved under two contacts yields
     * whichever row the provider returns first.
     */
    static String lookUpName(Context context, String number) {
        if (TextUtils.isEmpty(number) || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The number is URI-encoded because characters such as # or / would otherwise change the
        // path of the lookup URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // try-with-resources closes the cursor on every path; a null cursor is allowed as a
        // resource and is checked below.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Business 28, command 1. */
    @MsgPackData
    public static class NumberQueryRequest extends Request {
        @MsgPackFieldOrder(order = 100)
        public String number;

        @Override
        public byte[] toPayload() {
            return new byte[0];
        }

        @Override
        public int getBusinessId() {
            return 28;
        }

        @Override
        public int getCommandId() {
            return 1;
        }
    }

    /**
     * Carries the found name back under the response id of command 1; the code field set in
     * handleRequest belongs to Response.
     */
    @MsgPackData
    public static class NumberMarkResponse extends Response {
        @MsgPackFieldOrder(order = 100)
        public String name;

        @Override
        public void parsePayload(byte[] payload) {
        }

        @Override
        public int getBusinessId() {
            return 28;
        }

        @Override
        public int getCommandId() {
            return Message.resCmdId(1);
        }
    }
}
