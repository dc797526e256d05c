/*
 * Pairs a byte array of audio with a string parameter map.
 */
package com.vivo.aisdk.net.vrct.message.media;

import java.util.Map;

/** Audio sent to the server with its parameters. */
public class MediaPayload {
    private final byte[] audio;
    private final Map<String, String> param;

    public MediaPayload(byte[] audio, Map<String, String> param) {
        // Keeps the caller's array itself, so later changes to it show through getAudio.
        this.audio = audio;
        this.param = param;
    }

    public byte[] getAudio() {
        return audio;
    }

    public Map<String, String> getParam() {
        return param;
    }
}
