package com.vivo.speechsdk.core.vivospeech.asr;

/** Audio events of a recognition. */
public interface AudioCallback {
    void onRecordStart();

    void onAudioDataProcess(byte[] data, int length);

    void onRecordStop();
}
