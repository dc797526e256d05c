// Stand-in for the QQ share SDK (com.tencent.tauth): not served by any registry; only the members
// this project calls. There is no QQ client to hand a share to, so every share ends at once in the
// listener's onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Entry to QQ for one app id. */
public class Tencent {
    /** Error code of a share that could not be handed to QQ. */
    public static final int ERROR_QQ_UNAVAILABLE = -6;

    private static boolean permissionGranted;

    private final String appId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Whether the user allowed the SDK to collect device data; kept for the process. */
    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Hands a result of QQ to the listener; false, as no request of this SDK is ever pending. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    private void fail(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_UNAVAILABLE, "QQ is not available", appId));
        }
    }
}
