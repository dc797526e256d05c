/*
 * Holds two static Activity references; AccountInterceptor launches from SDKPREACTIVITY_CONTEXT
 * for SDK-flagged routes.
 */
package com.vivo.wallet.common.accounts;

import android.app.Activity;

public class SdkContextHelper {

    public static Activity SDKPREACTIVITY_CONTEXT;

    public static Activity SDKBRIDGEACTIVITY_CONTEXT;

}
