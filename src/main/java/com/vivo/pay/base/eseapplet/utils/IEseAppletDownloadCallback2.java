/*
 * Receives a download result along with the applet info it concerns.
 */
package com.vivo.pay.base.eseapplet.utils;

public interface IEseAppletDownloadCallback2 {
    void onDownloadResult(String appletInfo, int resultCode, String resultMessage);
}
