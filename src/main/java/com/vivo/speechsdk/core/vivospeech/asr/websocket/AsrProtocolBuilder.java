package com.vivo.speechsdk.core.vivospeech.asr.websocket;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON text frames the client sends to the speech server. */
final class AsrProtocolBuilder {
    private AsrProtocolBuilder() {
    }

    /**
     * The "started" request that opens a session: its start time, interaction type and the audio's
     * sample rate, channels and codec, plus the result options.
     */
    static String buildStartProtocol(long sessionStartTime, String interact, int sampleRate, int channelCount,
                                     String codec, boolean punctuation, boolean intermediateResult,
                                     boolean autoStop) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "started");
            json.put("request_id", sessionStartTime);
            json.put("interact", interact);
            JSONObject audio = new JSONObject();
            audio.put("sample_rate", sampleRate);
            audio.put("channel", channelCount);
            audio.put("codec", codec);
            json.put("audio", audio);
            JSONObject options = new JSONObject();
            options.put("punctuation", punctuation);
            options.put("intermediate_result", intermediateResult);
            options.put("auto_stop", autoStop);
            json.put("options", options);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
