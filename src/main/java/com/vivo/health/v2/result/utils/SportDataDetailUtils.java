package com.vivo.health.v2.result.utils;

import android.content.Context;

import com.vivo.framework.CommonInit;

/**
 * Names of the actions done in a sport record. An action is named by a string resource after its
 * id ("watch_fitness_action_12", "sport_action_type_3"); an id without one is shown as its number.
 */
public final class SportDataDetailUtils {
    private SportDataDetailUtils() {
    }

    /** The name of an action of a watch fitness course. */
    public static String getWatchFitnessActionName(int actionId) {
        return nameOf("watch_fitness_action_", actionId);
    }

    /** The name of an action type of a phone sport. */
    public static String getSportActionType(int actionType) {
        return nameOf("sport_action_type_", actionType);
    }

    private static String nameOf(String prefix, int id) {
        Context context = CommonInit.INSTANCE.getApplication();
        int res = context.getResources().getIdentifier(prefix + id, "string", context.getPackageName());
        return res == 0 ? String.valueOf(id) : context.getString(res);
    }
}
