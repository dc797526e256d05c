/*
 * Stores the emergency contact in shared preferences and sends the fall-alert SMS to it. The
 * contact_name and contact_number keys written by saveEmergencyContact are the ones sendSMS,
 * hasEmergencyContact and the getters read, and the ones FallNoticeModule.reset removes.
 */
package com.vivo.health.devices.watch.falldetection;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.R;

import java.util.ArrayList;

public class FallNoticeUtil {

    public static int RESULT_DIVIDE_FAILED = 1;
    public static int RESULT_NO_CONTACT = 2;
    /**
     * Left at the int default, so success is 0, distinct from 1 and 2.
     */
    public static int RESULT_SUCCESS;

    public static int sendSMS(String msg) {
        String contactNumber = SPUtil.get("contact_number", "");
        // An empty stored number or an empty message returns 2 with nothing sent.
        if (TextUtils.isEmpty(contactNumber) || TextUtils.isEmpty(msg)) {
            return RESULT_NO_CONTACT;
        }
        SmsManager smsManager = SmsManager.getDefault();
        // Text longer than one SMS is split into parts, each sent as its own message with no sent
        // or delivery intents, so a return of 0 means only that every part was handed to the
        // SmsManager.
        ArrayList<String> divide = smsManager.divideMessage(msg);
        if (divide == null) {
            return RESULT_DIVIDE_FAILED;
        }
        for (int i = 0; i < divide.size(); i++) {
            smsManager.sendTextMessage(contactNumber, null, divide.get(i), null, null);
        }

        return RESULT_SUCCESS;
    }

    public static boolean hasSimCard(Context context) {
        if (context == null) {
            return false;
        }
        // Defaults to true, so a missing TelephonyManager or any state other than absent or
        // unknown, such as a locked SIM, counts as present.
        boolean result = true;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            switch (manager.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    result = false;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    result = false;
                    break;
            }
        }
        return result;
    }



    public static boolean hasEmergencyContact() {
        if (SPUtil.contains("contact_number")) {
            String number = SPUtil.get("contact_number", "");
            if (!TextUtils.isEmpty(number)) {
                return true;
            }
        }
        return false;
    }

    public static void saveEmergencyContact(String name, String number) {
        // An empty number leaves the previous contact untouched; the name is stored even when
        // empty.
        if (!TextUtils.isEmpty(number)) {
            SPUtil.saveObject("contact_name", name);
            SPUtil.saveObject("contact_number", number);
        }
    }

    public static String getEmergencyContactName() {
        return SPUtil.get("contact_name", "");
    }

    public static String getEmergencyContactNumber() {
        return SPUtil.get("contact_number", "");
    }

    public static String createMsg(Context context, String sender, String location) {
        String sendMsg = context.getString(R.string.device_fall_notice_msg);
        // The location part and then the sender part are appended, each only when non-empty; with
        // both null the result is the base text alone.
        if (!TextUtils.isEmpty(location)) {
            sendMsg += context.getString(R.string.device_fall_notice_msg_location, location);
        }
        if(!TextUtils.isEmpty(sender)) {
            sendMsg += context.getString(R.string.device_fall_notice_sender, sender);
        }
        return sendMsg;
    }

}
