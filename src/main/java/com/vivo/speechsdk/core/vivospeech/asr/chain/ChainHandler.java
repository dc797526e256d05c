package com.vivo.speechsdk.core.vivospeech.asr.chain;

/** One stage of the recognition chain; sees every recognizer event (AsrRecognizer.EVENT_*). */
public abstract class ChainHandler {
    public abstract void handleEvent(String event, Object data);

    /** Frees what the stage holds; called once when the recognizer resets. */
    public void release() {
    }
}
