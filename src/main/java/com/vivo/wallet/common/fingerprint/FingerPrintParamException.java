/*
 * Checked exception that carries only a message supplied by the caller.
 */
package com.vivo.wallet.common.fingerprint;

public class FingerPrintParamException extends Exception {
    public FingerPrintParamException(String message) {
        super(message);
    }
}
