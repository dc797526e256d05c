/*
 * A single static wrapper is kept, chosen by the business type given to init, and connect,
 * disconnect, refresh and bind-state calls are forwarded to it. An AtomicBoolean marks init as
 * done. isReady gates each forwarded call on that flag and on the wrapper being set, logging the
 * method name when the SDK is not ready.
 */
package com.norsabex.flightsdk.init;

import android.app.Application;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry of the flight SDK: init creates the business wrapper of one business type, and every
 * other call goes to it. Before init they do nothing and answer false.
 */
public class NorsabexSdk {
    private static final String TAG = "NorsabexSdk";
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static DefaultBusinessWrapper businessWrapper;

    /**
     * A null application or type leaves the SDK uninitialized; a second init is ignored.
     */
    public static void init(Application application, BusinessType type, IModuleCallback callback,
                            IDevAbility ability) {
        if (application == null || type == null) {
            LogTool.d(TAG, "init exception application=" + application + ", type=" + type);
            return;
        }
        if (initialized.get()) {
            LogTool.w(TAG, "already init");
            return;
        }
        // The wrapper receives the application context, the callback and the ability, and is
        // initialised before the flag is set. If creation or init throws, the SDK stays
        // uninitialized and a later init call can try again.
        businessWrapper = BusinessWrapperFactory.createBusinessWrapperByBusinessType(type, callback,
                application.getApplicationContext(), ability);
        businessWrapper.init(application);
        initialized.set(true);
    }

    public static void connect() {
        if (isReady("connect")) {
            businessWrapper.connect();
        }
    }

    public static void disconnect() {
        if (isReady("disconnect")) {
            businessWrapper.disconnect();
        }
    }

    public static void refreshUI() {
        if (isReady("refreshUI")) {
            businessWrapper.refreshUI();
        }
    }

    public static boolean isNorsabexBind() {
        // Before init this short-circuits to false, so a null wrapper is never dereferenced.
        return isReady("isNorsabexBind") && businessWrapper.isNorsabexBind();
    }

    private static boolean isReady(String method) {
        if (!initialized.get() || businessWrapper == null) {
            LogTool.d(TAG, method + " sdk has not init.");
            return false;
        }
        return true;
    }
}
