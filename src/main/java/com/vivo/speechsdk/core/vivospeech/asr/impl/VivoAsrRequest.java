/*
 * Immutable settings for one recognition, filled in through the nested Builder and read by
 * VivoAsrServiceImpl when it builds its recognizer. Each build call stamps a fresh request id from
 * a counter shared across the process, so two requests built from the same builder still differ by
 * id.
 */
package com.vivo.speechsdk.core.vivospeech.asr.impl;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The settings of one recognition. Defaults: 16 kHz mono PCM, VAD on with a 5 s begin timeout,
 * auto stop on silence (asrStyle 0), punctuation on, nothing saved.
 */
public final class VivoAsrRequest {
    /**
     * Seeded once with the clock when the class loads and advanced atomically, so ids stay unique
     * across threads in the process.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final long reqId;
    private final boolean vadEnable;
    private final int asrStyle;
    private final int vadTimeout;
    private final int sampleRate;
    private final String language;
    private final boolean punctuation;
    private final String audioFormat;
    private final String token;
    private final boolean saveAudio;

    /**
     * Every field is copied here, so changing the builder afterwards does not affect a request
     * that was already built.
     */
    private VivoAsrRequest(Builder builder) {
        // The id is taken at construction, not kept in the builder: with a seed of 1000, the first
        // build gets 1001 and the next gets 1002.
        this.reqId = NEXT_ID.incrementAndGet();
        this.vadEnable = builder.vadEnable;
        this.asrStyle = builder.asrStyle;
        this.vadTimeout = builder.vadTimeout;
        this.sampleRate = builder.sampleRate;
        this.language = builder.language;
        this.punctuation = builder.punctuation;
        this.audioFormat = builder.audioFormat;
        this.token = builder.token;
        this.saveAudio = builder.saveAudio;
    }

    public long getReqId() {
        return reqId;
    }

    public boolean isVadEnable() {
        return vadEnable;
    }

    public int getAsrStyle() {
        return asrStyle;
    }

    public int getVadTimeout() {
        return vadTimeout;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isPunctuation() {
        return punctuation;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public String getToken() {
        return token;
    }

    public boolean isSaveAudio() {
        return saveAudio;
    }

    public static final class Builder {
        /**
         * Token has no default and stays null unless withToken is called, and saveAudio starts
         * false.
         */
        private boolean vadEnable = true;
        private int asrStyle = 0;
        /**
         * In milliseconds, so 5000 gives the 5 s begin timeout.
         */
        private int vadTimeout = 5000;
        private int sampleRate = 16000;
        private String language = "zh";
        private boolean punctuation = true;
        private String audioFormat = "pcm";
        private String token;
        private boolean saveAudio;

        public Builder withVadEnable(boolean vadEnable) {
            this.vadEnable = vadEnable;
            return this;
        }

        /** 0 ends the recognition on silence after speech; other styles wait for stop. */
        public Builder withAsrStyle(int asrStyle) {
            this.asrStyle = asrStyle;
            return this;
        }

        public Builder withVadTimeout(int vadTimeout) {
            this.vadTimeout = vadTimeout;
            return this;
        }

        public Builder withSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder withLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder withPunctuation(boolean punctuation) {
            this.punctuation = punctuation;
            return this;
        }

        /** "pcm" or "opus". */
        public Builder withAudioFormat(String audioFormat) {
            this.audioFormat = audioFormat;
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        /** Keeps the audio in the SDK's cache folder. */
        public Builder withSaveAudio(boolean saveAudio) {
            this.saveAudio = saveAudio;
            return this;
        }

        /**
         * Each call gives a new request with its own id, and the builder keeps its values, so it
         * can be used again.
         */
        public VivoAsrRequest build() {
            return new VivoAsrRequest(this);
        }
    }
}
