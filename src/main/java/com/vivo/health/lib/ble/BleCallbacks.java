/*
 * Callback pair that reports either an operation's success or its failure code and message.
 */
package com.vivo.health.lib.ble;

public interface BleCallbacks {
    interface OperationCallback {
        void onSuccess();

        void onFailure(int code, String message);
    }
}
