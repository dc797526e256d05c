/*
 * Reports the outcome of an engine's initialisation: success, or failure with a code and message.
 */
package com.vivo.speechsdk.core.portinglayer.service;

public interface IInitializeListener {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
