package com.vivo.ic;

import android.content.Context;

/**
 * Holds the application context of the common library and the name its log tags start with.
 */
public class BaseLib {

    private static Context sContext;
    private static String sLogName;

    public static void init(Context context, String logName) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sLogName = logName;
    }

    public static Context getContext() {
        return sContext;
    }

    static String getLogName() {
        return sLogName;
    }
}
