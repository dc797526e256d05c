package com.vivo.speechsdk.core.vivospeech.net.bean;

/** A speech synthesis (TTS) result message carrying an audio chunk. */
public class WsTtsResult extends WsResult {
    private final byte[] audio;

    public WsTtsResult(String action, int code, String type, String desc, String sid, boolean finish, int vadCode,
                       byte[] audio) {
        super(action, code, type, desc, sid, finish, vadCode);
        this.audio = audio;
    }

    public byte[] getAudio() {
        return audio;
    }
}
