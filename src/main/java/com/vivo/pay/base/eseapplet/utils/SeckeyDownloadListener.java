package com.vivo.pay.base.eseapplet.utils;

/**
 * @Description Listener for secure element key download results
 */
public abstract class SeckeyDownloadListener implements IEseAppletDownloadCallback2 {

    /**
     * Drops appletInfo, code and message; subclasses only learn that a result arrived.
     */
    @Override
    public void onDownloadResult(String appletInfo, int resultCode, String resultMessage) {
        onDownloadFinished();
    }

    /** Called whenever a download result arrives */
    public abstract void onDownloadFinished();
}
