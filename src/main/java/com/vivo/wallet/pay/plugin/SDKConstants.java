/*
 * Shared intent-extra key and the activity request code used when routing to the pay screens.
 */
package com.vivo.wallet.pay.plugin;

public class SDKConstants {

    public final static String KEY_APPTYPE = "com.vivo.health.ikey.apptype";

    public final static int VIVO_WALLET_RPOVIDER_PAY_REQUEST_CODE = 2000;
}
