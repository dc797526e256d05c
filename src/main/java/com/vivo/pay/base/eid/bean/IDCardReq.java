/*
 * Turns numeric eID error codes into user-facing strings taken from the app's string resources.
 * The errorCode and errorMessage fields carry such a code and its text on a request object. The
 * static errorCode2String looks a code up in a switch, and any code it does not list falls to a
 * generic unknown-error message.
 */
package com.vivo.pay.base.eid.bean;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vivo.pay.base.core.R;

public class IDCardReq {

    /**
     * Public and unvalidated, so any int may be set here, including codes the lookup below does
     * not list.
     */
    public int errorCode;
    public String errorMessage;

    // Maps an eID error code to its localized message.
    public static String errorCode2String(int errorCode, @NonNull Context context){
        String message = null;
        // Case labels are not in numeric order, and Java rejects a duplicate label at compile
        // time. Check the whole list before adding a code.
        switch (errorCode)
        {
            // Codes around -53000 select the context, handler, intent, IP, port, activity,
            // NFC-adapter and NFC messages.
            case -53007:
                message = context.getString(R.string.err_contextnull);
                break;
            case -53008:
                message = context.getString(R.string.err_handlernull);
                break;
            case -53006:
                message = context.getString(R.string.err_intentnull);
                break;
            // Small positive codes 1, 3 and 4 and the code -1 sit among the negative ones; code 2
            // is not listed and gets the unknown message.
            case 1:
                message = context.getString(R.string.err_readcarding);
                break;
            case 4:
                message = context.getString(R.string.err_nfc_disable);
                break;
            case 3:
                message = context.getString(R.string.err_no_nfc);
                break;
            case -1:
                message = context.getString(R.string.err_readcard);
                break;
            case -53009:
                message = context.getString(R.string.err_ip);
                break;
            case -53010:
                message = context.getString(R.string.err_port);
                break;
            case -53011:
                message = context.getString(R.string.err_ipformate);
                break;
            case -53013:
                message = context.getString(R.string.err_activitynull);
                break;
            case -53012:
                message = context.getString(R.string.err_nfcadapternull);
                break;
            // Codes around -93000 and -91000 select the card-type, card-author, card-return,
            // callback-parameter and SAM messages.
            case -93002:
                message = context.getString(R.string.err_card_type);
                break;
            case -93005:
                message = context.getString(R.string.err_card_author);
                break;
            case -93006:
                message = context.getString(R.string.err_card_ret);
                break;
            case -93004:
                message = context.getString(R.string.err_callback_param);
                break;
            case -91005:
                message = context.getString(R.string.err_sam_author);
                break;
            case -91004:
                message = context.getString(R.string.err_sam_err);
                break;
            case -91006:
                message = context.getString(R.string.err_sam_busy);
                break;
            // The six consecutive codes -54001 to -54006 each get their own JNI, resource or
            // gateway message.
            case -54001:
                message = context.getString(R.string.err_jni_env);
                break;
            case -54002:
                message = context.getString(R.string.err_jni_load);
                break;
            case -54003:
                message =  context.getString(R.string.err_res_free);
                break;
            case -54004:
                message = context.getString(R.string.err_gateway_init);
                break;
            case -54005:
                message = context.getString(R.string.err_jni_object);
                break;
            case -54006:
                message = context.getString(R.string.err_jni_param);
                break;
            // Codes -20001 to -20004 select the network messages.
            case -20002:
                message = context.getString(R.string.err_network_disconnect);
                break;
            case -20001:
                message = context.getString(R.string.err_network_connect);
                break;
            case -20003:
                message = context.getString(R.string.err_network_timeout);
                break;
            case -20004:
                message = context.getString(R.string.err_network_server);
                break;
            case -22003:
                message = context.getString(R.string.err_datatransport);
                break;
            // Codes around -13000 select the storage, DNS, retry and ID/CID messages.
            case -13007:
                message = context.getString(R.string.err_storeage);
                break;
            case -53002:
                message = context.getString(R.string.err_nfc);
                break;
            case -13010:
                message = context.getString(R.string.err_dns);
                break;
            case -13011:
                message = context.getString(R.string.err_retry);
                break;
            case -13002:
                message = context.getString(R.string.err_ID_null);
                break;
            case -13001:
                message = context.getString(R.string.err_CID_null);
                break;
            case -13003:
                message = context.getString(R.string.err_CID);
                break;
            // Any unlisted code, for example 0 or -99999, returns err_unknown, so the method gives
            // a string for every input.
            default:
                message = context.getString(R.string.err_unknown);
                break;
        }
        return message;
    }
}
