/*
 * Callbacks that an ASR session fires to its owner: recognition start and end, recording,
 * handshake success carrying a WsResult, ASR, NLU and TTS results, and errors.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsAsrResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsNluResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsTtsResult;

public interface AsrCallback {
    void onRecognizeStart();

    void onRecognizeEnd();
    void onWsShakeHandSuccess(WsResult result);
    /**
     * An error passes a SpeechException together with a ServerRemoteException.
     */
    void onRecognizedError(SpeechException e, ServerRemoteException remoteException);
    void onAsrResult(WsAsrResult result);
    void onNluResult(WsNluResult result);
    void onTtsResult(WsTtsResult result);
    void onAsrStart();
    void onRecording();
}
