/*
 * The SDK's initialised state, set up through Builder.init. Init picks the first missing one of
 * context, appId and appKey and reports it as 4001. Once all three are present it stores the
 * application context in FbeCompat, starts DataTracker when an Application was given, and sets
 * sInit. useCV returns a CVFrame only after that. The callback gets the outcome synchronously, on
 * the thread that calls init.
 */
package com.vivo.aisdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.aisdk.cv.CVFrame;
import com.vivo.aisdk.datatrack.DataTracker;
import com.vivo.aisdk.fbe.FbeCompat;
import com.vivo.aisdk.model.ApiStat;

/**
 * Entry of the AI SDK: the Builder initialises it, useCV hands out the vision entry afterwards.
 */
public final class AISdkManager {
    /**
     * Volatile, so an init on one thread is seen by useCV on another. Nothing shown ever resets it
     * to false.
     */
    private static volatile boolean sInit;

    private AISdkManager() {
    }

    public static boolean isInit() {
        return sInit;
    }

    /** The vision entry once initialised, null before. */
    public static Object useCV() {
        // A fresh CVFrame on every call. Its connection state and listeners are static, so all
        // instances share one binding.
        return sInit ? new CVFrame() : null;
    }

    public static final class Builder {
        private Context context;
        private Application application;
        private String userId;
        private String appId;
        private String appKey;
        private AISdkApiCallback callback;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder application(Application application) {
            this.application = application;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder callback(AISdkApiCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Needs a context, an appId and an appKey; answers the callback with 200, or 4001 naming
         * what is missing.
         */
        public void init() {
            ApiStat stat = new ApiStat(AISdkConstant.API_INIT);
            // The checks run in order and the first missing value is named. With a context and an
            // appId but an empty appKey, the answer is 4001 "appKey is required".
            String missing = context == null ? "context" : TextUtils.isEmpty(appId) ? "appId"
                    : TextUtils.isEmpty(appKey) ? "appKey" : null;
            if (missing != null) {
                stat.end();
                answer(AISdkConstant.RESULT_PARAM_ERROR, missing + " is required", stat);
                return;
            }
            // The context is stored before sInit becomes true, so CVFrame.bindService can already
            // find it once useCV returns an instance.
            FbeCompat.setGlobalContext(context);
            if (application != null) {
                // Tracking is optional: without an Application, init still succeeds.
                DataTracker.getInstance().init(application, appId, "init");
            }
            sInit = true;
            stat.end();
            answer(AISdkConstant.RESULT_SUCCESS, "success", stat);
        }

        /**
         * The callback is optional and the results array is always null for init.
         */
        private void answer(int code, String message, ApiStat stat) {
            if (callback != null) {
                callback.onAiResult(code, message, AISdkConstant.API_INIT, stat, null);
            }
        }
    }
}
