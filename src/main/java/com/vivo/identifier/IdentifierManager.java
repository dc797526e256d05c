/*
 * Each static method obtains an IdentifierIdClient through getInstance(context) and returns that
 * client's answer directly, so support checks and identifier reads (OAID, VAID, AAID, UDID) all go
 * through the same call path.
 */
package com.vivo.identifier;

import android.content.Context;

public class IdentifierManager {
    public static boolean isSupported(Context context) {
        return IdentifierIdClient.getInstance(context).isSupported();
    }

    public static String getOAID(Context context) {
        return IdentifierIdClient.getInstance(context).getOAID();
    }

    public static String getVAID(Context context) {
        return IdentifierIdClient.getInstance(context).getVAID();
    }

    public static String getAAID(Context context) {
        return IdentifierIdClient.getInstance(context).getAAID();
    }

    public static String getUDID(Context context) {
        return IdentifierIdClient.getInstance(context).getUDID();
    }
}
