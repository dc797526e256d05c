/*
 * Static helpers for SIM-based authentication that share no state. nafId appends a five-byte
 * suffix carrying a 16-bit location to the bytes of a host name. getDefaultSubId reads the default
 * data subscription, and getIccAuthentication passes a string to the USIM by reflection and
 * returns its answer.
 */
package com.vivo.health.devices.watch.esim.es;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class GbasJvm {

    private static final String TAG = "${ROOT_LOG_TAG}:GbasJvm";

    /**
     * Only the low 16 bits of location are kept, high byte first: location 0x1234 gives a suffix
     * ending 0x12, 0x34, and with nafFQDN "a.b" the result is 3 + 5 = 8 bytes; getBytes uses the
     * platform default charset.
     */
    public static byte[] nafId(int location, String nafFQDN) {
        byte[] NAF_Id = new byte[5];
        NAF_Id[0] = 0x01;
        NAF_Id[1] = 0x00;
        NAF_Id[2] = 0x01;
        NAF_Id[3] = (byte)((location & 0xff00) >> 8);
        NAF_Id[4] = (byte)(location & 0xff);
        byte[] array = nafFQDN.getBytes();
        byte[] result  = new byte[array.length+NAF_Id.length];
        System.arraycopy(array, 0, result, 0, array.length);
        System.arraycopy(NAF_Id, 0, result, array.length, NAF_Id.length);
        return result;
    }

    /**
     * get default sub id
     * @return if no subid, return -1;
     */
    public static int getDefaultSubId(Context mContext) {
        SubscriptionManager subManager = (SubscriptionManager) mContext.
                getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    public static String getIccAuthentication(Context mContext, String nafId, int subId) {
        String result = "";
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method method = TelephonyManager.class.getMethod("getIccAuthentication", int.class, int.class, int.class, String.class);
            // Any reflection or call failure is logged and leaves the empty string as the result;
            // a null returned by the call is passed on as null and is logged as length 0.
            result = (String) method.invoke(telephonyManager,subId, TelephonyManager.APPTYPE_USIM, TelephonyManager.AUTHTYPE_EAP_AKA, nafId);
        } catch (Exception e) {
            GbaLog.e(TAG, "IccAuthentication throw exception:"+e.getMessage());
        }
        if(GbaImpl.traceEnabled) {
            GbaLog.d(TAG, "response length:" + (result == null ? 0 : result.length()));
        }
        return result ;
    }

}
