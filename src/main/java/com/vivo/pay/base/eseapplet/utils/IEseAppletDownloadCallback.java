/*
 * Receives a download's final result code and message once per run.
 */
package com.vivo.pay.base.eseapplet.utils;

public interface IEseAppletDownloadCallback {
    void onResult(int resultCode, String resultMessage);
}
