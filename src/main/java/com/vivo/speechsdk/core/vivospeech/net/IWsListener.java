package com.vivo.speechsdk.core.vivospeech.net;

import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;

/** Parsed events of a speech WebSocket session. */
public interface IWsListener {
    void onOpen();

    void onMessage(WsResult result);

    /** Exactly one of the two is set: a local error or the server's. */
    void onError(SpeechException local, ServerRemoteException remote);

    void onClosed();
}
