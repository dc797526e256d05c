package com.vivo.speechsdk.core.vivospeech.asr.audio.vad;

/**
 * Voice activity check of one frame of 16-bit PCM: speech when the frame's RMS energy is above
 * the threshold.
 */
public final class VadCheck {
    /** RMS of a 16-bit frame above which it counts as speech. */
    static final double SPEECH_RMS = 500.0;
    private static volatile boolean sInit;

    private VadCheck() {
    }

    /** Prepares the check for this app; false without an appId. */
    public static boolean init(String appId) {
        sInit = appId != null && !appId.isEmpty();
        return sInit;
    }

    /** 1 speech, 0 silence, -1 when not initialised or the frame is empty. */
    public static int check(short[] frame) {
        if (!sInit || frame == null || frame.length == 0) {
            return -1;
        }
        double sum = 0;
        for (short sample : frame) {
            sum += (double) sample * sample;
        }
        return Math.sqrt(sum / frame.length) > SPEECH_RMS ? 1 : 0;
    }
}
