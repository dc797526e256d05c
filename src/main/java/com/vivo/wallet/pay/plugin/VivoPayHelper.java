/*
 * Starts the plugin payment screen with an implicit intent on a custom-scheme URI and reads its
 * result back. startPluginPay marks the request as NFC, attaches the request JSON and pay type,
 * and starts it for result with request code 1000; parsePayResult accepts only that code with
 * RESULT_OK.
 */
package com.vivo.wallet.pay.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.wallet.common.utils.ClickUtils;

public class VivoPayHelper {
    private static VivoPayHelper instance;

    /**
     * Creates the single instance under the class lock, checking again inside so that concurrent
     * first calls create only one.
     */
    public static VivoPayHelper getInstance() {
        if (instance != null)
            return instance;

        synchronized (VivoPayHelper.class) {
            if (instance == null) {
                instance = new VivoPayHelper();
            }
        }
        return instance;
    }

    public void startPluginPay(Activity activity, String request, int nfcPayType) {
        // Ignores a null activity and taps that ClickUtils reports as a fast double click, so a
        // quick double tap starts only one screen.
        if (activity == null||ClickUtils.isFastDoubleClick()) {
            return;
        }

        Intent intent = new Intent();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("vhealth_nfc");
        builder.authority("com.vivo.health.plugin");
        builder.path("/pay/pluginpay");
        intent.setData(builder.build());
        intent.putExtra("isNfc", true);
        intent.putExtra("prepayparam", request);
        intent.putExtra("nfcPayType", nfcPayType);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Returns the result extra only for request code 1000 with RESULT_OK; any other code or a
     * cancelled screen gives empty text. Pass the onActivityResult arguments unchanged.
     */
    public String parsePayResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            return data.getStringExtra("com.vivo.health.ikey.result");
        }

        return "";
    }

}
