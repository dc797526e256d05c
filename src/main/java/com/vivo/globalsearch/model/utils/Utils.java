/*
 * Reports whether at least one service answers an intent with the given action. An empty result,
 * or any exception from the package manager query, yields false.
 */
package com.vivo.globalsearch.model.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class Utils {
    public static boolean isIntentExisting(Context context, String action) {
        try {
            Intent mIntent = new Intent(action);
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(mIntent, PackageManager.GET_RESOLVED_FILTER);
            if (resolveInfos.size() > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
