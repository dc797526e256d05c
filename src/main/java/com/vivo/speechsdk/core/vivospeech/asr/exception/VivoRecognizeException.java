package com.vivo.speechsdk.core.vivospeech.asr.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

/** Wrong use of the recognition engine (codes 301xx). */
public class VivoRecognizeException extends SpeechException {
    public VivoRecognizeException(int code, String msg) {
        super(code, msg);
    }
}
