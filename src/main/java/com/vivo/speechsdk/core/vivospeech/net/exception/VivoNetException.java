package com.vivo.speechsdk.core.vivospeech.net.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

/** A network failure of the WebSocket (codes 151xx). */
public class VivoNetException extends SpeechException {
    public VivoNetException(int code, String msg) {
        super(code, msg);
    }
}
