/*
 * Carries the engine's error code; the root state answers it by moving to Idle.
 */
package com.vivo.health.speakengine.speak;

/**
 * TextToSpeech播放出错
 */
public class OnError extends CallbackEvent {

    public int errorCode;

    public OnError(int errorCode) {
        this.errorCode = errorCode;
    }
}
