/*
 * Receives events from a voice-activity checker: processed audio frames, detection of sustained
 * speech, and the end of checking.
 */
package com.vivo.speechsdk.core.vivospeech.asr.audio.vad;

public interface VadCallback {

    /**
     * VAD开始检测
     */
    void onStart();

    /**
     * 返回音频数据
     *
     * @param data 经过vad检测的一帧音频数据
     */
    void onAudio(byte[] data);

    /**
     * 存在有效语音
     */
    void onSpeechDetected();

    void onEnd();

    void onCancel();
}
