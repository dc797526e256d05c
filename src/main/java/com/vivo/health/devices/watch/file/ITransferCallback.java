package com.vivo.health.devices.watch.file;

/**
 * Progress and outcome of a file transfer started through the file transfer manager.
 */
public interface ITransferCallback {

    void onStart();

    void updateProgress(long progress, long total);

    /**
     * result: the id the watch gave the file (an Integer) when it reports one.
     */
    void onSuccess(Object result);

    void onError(int code, String msg);

    void onPause(int errorCode, String errorMsg);
}
