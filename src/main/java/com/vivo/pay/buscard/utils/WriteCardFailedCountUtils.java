/*
 * Resets and reads an integer count of failed card writes, stored under one preference key through
 * VivoSharedPreferencesHelper. Both methods return quietly when the context or the helper is null.
 */
package com.vivo.pay.buscard.utils;

import android.content.Context;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

public class WriteCardFailedCountUtils {
    public static void clearFailedCountData(Context context) {
        Logger.i("WriteCardFailedCountUtils", "clearFailedCountData--->");
        if (context == null) {
            Logger.e("WriteCardFailedCountUtils", "context is null.");
            return;
        }

        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(context);
        if (sp == null) {
            Logger.e("WriteCardFailedCountUtils", "sp is null.");
            return;
        }

        // Removing the key and then storing 0 leaves it present with the value zero, so later
        // reads return 0 either way.
        sp.remove("KEY.TRANSPORTATION.CARD.FAILED.COUNT");
        sp.put("KEY.TRANSPORTATION.CARD.FAILED.COUNT", 0);
        Logger.i("WriteCardFailedCountUtils", "clearFailedCountData finish");
    }

    public static int getFailedCountData(Context context) {
        int result = 0;
        Logger.i("WriteCardFailedCountUtils", "getFailedCountData--->");
        if (context == null) {
            // A null context yields 0, the same as an unset count.
            return 0;
        }

        VivoSharedPreferencesHelper sp = VivoSharedPreferencesHelper.getInstance(context);
        if (sp != null) {
            // Returns 0 when the key is unset. The cast requires the stored value to be an
            // Integer.
            result = (Integer) sp.get("KEY.TRANSPORTATION.CARD.FAILED.COUNT", 0);
            Logger.i("WriteCardFailedCountUtils", "faidledCount : " + result);
            return result;
        } else {
            return result;
        }

    }

}
