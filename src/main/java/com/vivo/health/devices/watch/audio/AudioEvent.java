package com.vivo.health.devices.watch.audio;

/**
 * A voice result for the screens that show it: type 1 the recognised text (ASR), type 2 the
 * understood scenes (NLU).
 */
public class AudioEvent {

    public final int type;
    public final String content;

    public AudioEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public String toString() {
        return "AudioEvent{type=" + type + ", content=" + content + "}";
    }
}
