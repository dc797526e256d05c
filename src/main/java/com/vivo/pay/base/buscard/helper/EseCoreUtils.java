/*
 * Reports true only when a service with the given class name is running and ShangHaiApi also says
 * it is in progress.
 */
package com.vivo.pay.base.buscard.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;

import java.util.ArrayList;

public class EseCoreUtils {
    private static final String TAG = "EseCoreUtils";

    public static boolean isServiceWorked(Context context,String serviceName) {
        // A null context, an empty name, a null manager or a null service list each give false.
        if (context == null || TextUtils.isEmpty(serviceName)) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager == null) {
            return false;
        }
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(Integer.MAX_VALUE);
        if (runningService == null) {
            return false;
        }
        boolean isWork = false;
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i) == null || runningService.get(i).service == null) {
                continue;
            }
            Logger.d(TAG,"isServiceWorked service name: " + runningService.get(i).service.getClassName().toString());

            // A match requires the exact fully qualified class name, compared with equals. Null
            // entries are skipped, and the loop stops at the first match.
            if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        // A running service is not enough on its own: if isInProgress() returns false, the result
        // is set back to false.
        if (isWork) {
            Logger.d(TAG,"isServiceWorked true");
            boolean isShangHaiWork = ShangHaiApi.getInstance().isInProgress();
            Logger.d(TAG,"isShangHaiApiWork is : " + isShangHaiWork);
            if (!isShangHaiWork) {
                Logger.d(TAG,"change isServiceWorked false");
                isWork = false;
            }
        }
        return isWork;
    }
}
