package com.vivo.speechsdk.core.internal.audio.exception;

import com.vivo.speechsdk.core.internal.exception.SpeechException;

/** A failure of the audio source (codes 121xx). */
public class AudioException extends SpeechException {
    public AudioException(int code, String msg) {
        super(code, msg);
    }
}
