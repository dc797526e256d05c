package com.vivo.pay.base.aie;

import android.content.Context;
import android.content.Intent;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.common.util.Logger;

/**
 * Tells the phone's AI engine about card events (a card added, ...), from which it learns when to
 * suggest a card on the watch.
 */
public class WatchAIPredict {

    private static final String TAG = "WatchAIPredict";

    static final String AI_ENGINE_PACKAGE = "com.vivo.aiengine";

    private static final WatchAIPredict INSTANCE = new WatchAIPredict();

    private WatchAIPredict() {
    }

    public static WatchAIPredict getInstance() {
        return INSTANCE;
    }

    /**
     * Sends the event (its action) to the AI engine with its outcome and two event values (-1 when
     * the event has none).
     */
    public void notifyEvent(String action, boolean success, int value1, int value2) {
        Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(AI_ENGINE_PACKAGE);
        intent.putExtra("result", success);
        intent.putExtra("value1", value1);
        intent.putExtra("value2", value2);
        try {
            context.sendBroadcast(intent);
            Logger.d(TAG, "notifyEvent " + action + " " + success);
        } catch (RuntimeException e) {
            Logger.e(TAG, "notifyEvent failed: " + e.getMessage());
        }
    }
}
