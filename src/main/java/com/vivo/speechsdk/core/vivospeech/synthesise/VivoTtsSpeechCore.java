package com.vivo.speechsdk.core.vivospeech.synthesise;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.speechsdk.core.internal.exception.SpeechCoreErrorCode;

/**
 * Process-wide identity of the speech synthesis (TTS) module: init keeps the app and device fields its
 * requests carry. A later init replaces them.
 */
public final class VivoTtsSpeechCore {
    private static volatile Context applicationContext;
    private static volatile String appId = "";
    private static volatile String apiKey = "";
    private static volatile String userId = "";
    private static volatile String pkg = "";

    private VivoTtsSpeechCore() {
    }

    /** 0 on success, 20101 without a context, 20114 without an appId. */
    public static int init(Context context, String imei, String model, String sysVer, String appVer,
                           String product, String anVer, String pkg, String appId, String apiKey, String userId) {
        if (context == null) {
            return SpeechCoreErrorCode.ERROR_SDK_INIT_NO_CONTEXT;
        }
        if (TextUtils.isEmpty(appId)) {
            return SpeechCoreErrorCode.ERROR_SDK_INIT_NO_APPID;
        }
        applicationContext = context.getApplicationContext();
        VivoTtsSpeechCore.appId = appId;
        VivoTtsSpeechCore.apiKey = apiKey;
        VivoTtsSpeechCore.userId = userId;
        VivoTtsSpeechCore.pkg = pkg;
        return 0;
    }

    public static boolean isInit() {
        return applicationContext != null;
    }

    public static String getAppId() {
        return appId;
    }
}
