/*
 * Routes the SDK's init and event calls to the registered callbacks as result codes. init must
 * succeed before onPrivacyEvent gets past its first check. setConfig can be called at any time and
 * replaces the config that the next event sees. Every answer goes through respond, which logs
 * failures and then calls each callback in registration order.
 */
package com.vivo.privacycompute.sdk.core.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.privacycompute.sdk.PrivacyCallback;
import com.vivo.privacycompute.sdk.PrivacyEvent;
import com.vivo.privacycompute.sdk.PrivacySdkConfig;
import com.vivo.privacycompute.sdk.core.utils.PrivacyLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Holds the SDK's state for the process: the app id and context from init, the config and the
 * registered callbacks. Events are checked in this order: the SDK is initialised, the config
 * enables it, the event's parameters are valid; each failure answers the callbacks with its code.
 * An accepted event is answered with CODE_COMPUTE_SUCCEED, on the config's executor when one is
 * set.
 */
public final class PrivacyDispatcher {
    private static final String TAG = "PrivacyDispatcher";
    /**
     * A single eager instance; the private constructor makes getInstance the only way in.
     */
    private static final PrivacyDispatcher INSTANCE = new PrivacyDispatcher();

    /**
     * Copy-on-write, so callbacks can register or unregister while respond iterates; each
     * iteration sees the list as it was when it began.
     */
    private final List<PrivacyCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Starts with the builder's default config, and setConfig ignores null, so config is never
     * null.
     */
    private volatile PrivacySdkConfig config = new PrivacySdkConfig.Builder().build();
    private volatile Context context;
    private volatile String appId;

    private PrivacyDispatcher() {
    }

    public static PrivacyDispatcher getInstance() {
        return INSTANCE;
    }

    public void init(String appId, Context context) {
        // A failed init leaves any earlier appId and context in place; a later successful init
        // replaces them.
        if (TextUtils.isEmpty(appId)) {
            respond(PrivacyCallback.CODE_NULL_APP_ID, PrivacyCallback.ACTION_INIT, null, "appId is empty");
            return;
        }
        if (context == null) {
            respond(PrivacyCallback.CODE_NULL_CONTEXT, PrivacyCallback.ACTION_INIT, null, "context is null");
            return;
        }
        Context appContext = context.getApplicationContext();
        // The application context is kept instead of the caller's, falling back to the given
        // context when it has none.
        this.context = appContext != null ? appContext : context;
        this.appId = appId;
        PrivacyLogger.info(TAG, "init appId " + appId);
        respond(PrivacyCallback.CODE_INIT_SUCCEED, PrivacyCallback.ACTION_INIT, null, "init succeed");
    }

    public void onPrivacyEvent(final PrivacyEvent event) {
        // Only the context marks the SDK as initialised; appId is not checked here.
        if (context == null) {
            respond(PrivacyCallback.CODE_NOT_INIT, PrivacyCallback.ACTION_HANDLE_PRIVACY_EVENT, event, "sdk not init");
            return;
        }
        if (!config.isEnabled()) {
            respond(PrivacyCallback.CODE_DISABLED, PrivacyCallback.ACTION_HANDLE_PRIVACY_EVENT, event, "sdk disabled");
            return;
        }
        // A null event and an event with a parameter error both give CODE_EVENT_PARAMS_ILL; a null
        // from getParamErrorString means the parameters are valid.
        String paramError = event == null ? "event is null" : event.getParamErrorString();
        if (paramError != null) {
            respond(PrivacyCallback.CODE_EVENT_PARAMS_ILL, PrivacyCallback.ACTION_HANDLE_PRIVACY_EVENT, event, paramError);
            return;
        }
        Runnable compute = new Runnable() {
            @Override
            public void run() {
                respond(PrivacyCallback.CODE_COMPUTE_SUCCEED, PrivacyCallback.ACTION_PRIVACY_COMPUTE, event, "compute succeed");
            }
        };
        // With an executor, the success answer arrives later on the executor's thread; without
        // one, it arrives before onPrivacyEvent returns.
        ExecutorService executor = config.getConfigExecutorService();
        if (executor != null) {
            executor.execute(compute);
        } else {
            compute.run();
        }
    }

    public void registerCallback(PrivacyCallback callback) {
        // Null and duplicate callbacks are ignored, so a callback registered twice is answered
        // once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(PrivacyCallback callback) {
        callbacks.remove(callback);
    }

    public void setConfig(PrivacySdkConfig sdkConfig) {
        if (sdkConfig != null) {
            config = sdkConfig;
        }
    }

    private void respond(int code, String action, PrivacyEvent event, String message) {
        // Only the two success codes skip the error log; every other code is logged with its
        // action and message.
        if (code != PrivacyCallback.CODE_INIT_SUCCEED && code != PrivacyCallback.CODE_COMPUTE_SUCCEED) {
            PrivacyLogger.error(TAG, action + " " + code + " " + message);
        }
        // Callbacks run on the thread that called respond: the caller's thread, or the executor's
        // thread for computed events.
        for (PrivacyCallback callback : callbacks) {
            callback.onRespond(code, action, event, message);
        }
    }
}
