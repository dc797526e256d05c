/*
 * Opens a deep link by parsing the string into a URI and starting an ACTION_VIEW activity for it;
 * empty input, a null Context or any launch failure is logged and the method returns.
 */
package com.norsabex.flightsdk.business.hiboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norsabex.flightsdk.common.LogTool;

public class JumpUtils {
    private static final String TAG = "JumpUtils";

    public static void jumpDeeplink4Norsabex(String deeplink, Context context) {
        if (TextUtils.isEmpty(deeplink) || context == null) {
            LogTool.d(TAG, "jumpDeeplink4Norsabex context or deeplink is null");
            return;
        }

        try {
            Uri uri = Uri.parse(deeplink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Needed when the Context is not an Activity, since starting an activity from such a
            // Context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogTool.d(TAG, "jumpDeeplink4Norsabex e = " + e);
        }
    }
}
