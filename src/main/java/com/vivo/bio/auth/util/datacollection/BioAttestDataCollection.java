/*
 * Reports one usage event for a biometric request to an analytics reporter. It first checks that
 * the caller or this process holds both log-system permissions, and that the reporter has event ID
 * 261 enabled. The request command is then turned into one of the action codes 2611–2616, and the
 * event is written with the package name, retry count and action count. Commands outside those six
 * are logged and dropped, and any exception is caught and logged so it never reaches the caller.
 */
package com.vivo.bio.auth.util.datacollection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.vivo.bio.auth.BioConstantDef;
import com.vivo.bio.auth.RequestSpec;

import java.util.HashMap;
import java.util.Map;

public class BioAttestDataCollection {
    private static final String TAG = "BioAuth.DataCollection";
    private static final String KEY_TEE_COLLECT = "p_n";
    private static final String KEY_RETRY = "ret";
    private static final String KEY_ACTION = "count";
    private static final String KEY_ACTION_TYPE = "type";
    private static final String PERMISSION_READ = "com.evmerel.iqoo.logsystem.permission.READ_DATA";
    private static final String PERMISSION_WRITE = "com.evmerel.iqoo.logsystem.permission.WRITE_DATA";
    private static final String DATE_COLLECT_ID = "261";

    /**
     * Both permissions are required; a null context counts as denied and logs the same error.
     */
    private static boolean checkPermission(Context mContext) {
        if (mContext != null
                && mContext.checkCallingOrSelfPermission(PERMISSION_READ) == PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(PERMISSION_WRITE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        Log.e(TAG, "check collect data permisson: PERMISSION_DENIED");
        return false;
    }

    public static void collectData(Context context, int action, int actiontype, int retry, String params) {
        try {
            boolean checkPermissionGranted = checkPermission(context);
            if (!checkPermissionGranted) {
                return;
            }

            VivoAnalysisReflector reporter = VivoAnalysisReflector.getInstance(context);
            Map<String, String> data = new HashMap<String, String>();
            // A null reporter or a disabled event ends the call quietly, with nothing written.
            if (reporter != null && reporter.isEventEnabled(DATE_COLLECT_ID)) {
                data.put(KEY_TEE_COLLECT, context.getPackageName());
                data.put(KEY_RETRY, Integer.toString(retry));
                data.put(KEY_ACTION, Integer.toString(action));
                // The type entry stores the command's enum name, for example REGISTER, while
                // writeData below receives the numeric action code.
                data.put(KEY_ACTION_TYPE, BioConstantDef.RequestCmdDef.get(actiontype).name());
                Log.d(TAG, "Data collection:" + data.toString());

                // The map is built and logged before this check, so commands that are never
                // reported still show up in the debug log.
                if (!isReportableCmd(actiontype)) {
                    Log.d(TAG, "not writeData due to Invalid cmd: " + actiontype);
                    return;
                }

                int actionType = toActionType(actiontype);
                Log.d(TAG, "collectData actiontype=" + mapActionType2String(actionType));

                // Both timestamps are taken from the clock in two separate calls, so they can
                // differ by a millisecond.
                reporter.writeData(DATE_COLLECT_ID, Integer.toString(actionType),
                        System.currentTimeMillis(), System.currentTimeMillis(),
                        0, 1, data);
            }
        } catch (Exception e) {
            Log.e(TAG, "Data collection Exception: " + e.getMessage());
        }
    }

    public static void collectData(Context context, RequestSpec spec, int retry) {
        // Fixes the action count at 1 and passes no params string; the command value in the spec
        // picks the action code.
        collectData(context, 1, spec.getCmd().value(), retry, null);
    }

    /**
     * Accepts the same six commands that toActionType maps. Keep the two switches in step, or a
     * reportable command would be written with code -1.
     */
    private static boolean isReportableCmd(int cmd) {
        boolean reportable;
        switch (BioConstantDef.RequestCmdDef.get(cmd)) {
            case GET_DEVICE_ID:
            case GET_STATUS:
            case REGISTER:
            case AUTHENTICATE:
            case DEREGISTER:
            case SUPPORTED:
                reportable = true;
                break;

            default:
                reportable = false;
        }
        return reportable;
    }

    /**
     * For example, AUTHENTICATE gives 2614; any command not listed keeps the starting value -1.
     */
    private static final int toActionType(int cmd) {
        int type = -1;
        switch (BioConstantDef.RequestCmdDef.get(cmd)) {
            case GET_DEVICE_ID:
                type = 2611;
                break;

            case GET_STATUS:
                type = 2612;
                break;

            case REGISTER:
                type = 2613;
                break;

            case AUTHENTICATE:
                type = 2614;
                break;

            case DEREGISTER:
                type = 2615;
                break;

            case SUPPORTED:
                type = 2616;
        }

        return type;
    }

    /**
     * Reverse lookup used only for log text: codes 2611 to 2620 give names, and any other value
     * logs a warning and returns "unknown".
     */
    public static String mapActionType2String(int actiontype) {
        String typeString = "unknown";
        switch (actiontype) {
            case 2611:
                typeString = "GET_DEVICE_ID";
                break;
            case 2612:
                typeString = "GET_STATUS";
                break;
            case 2613:
                typeString = "REGISTER";
                break;
            case 2614:
                typeString = "AUTHENTICATE";
                break;
            case 2615:
                typeString = "DEREGISTER";
                break;
            case 2616:
                typeString = "SUPPORTED";
                break;
            case 2617:
                typeString = "EXPROT_ATTK";
                break;
            case 2618:
                typeString = "REGISTER_PRESS_TEST";
                break;
            case 2619:
                typeString = "AUTHENTICATE_PRESS_TEST";
                break;
            case 2620:
                typeString = "GET_SUPPORTED_BIO_TYPE";
                break;
            default:
                Log.w(TAG, "unknown actiontype: " + actiontype);
        }
        return typeString;
    }

}
