/*
 * Callbacks of one recognition: results, speech and recording boundaries, volume, raw audio
 * chunks, Bundle events, the end and errors with code and message.
 */
package com.vivo.speechsdk.core.portinglayer.service;

import android.os.Bundle;

import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;

/** Events of one recognition, from recording start to its end. */
public interface IRecognizeListener {
    void onAsrResult(AsrInfo asrInfo);

    void onSpeechStart();

    void onSpeechEnd();

    void onVolumeChanged(int volume);

    void onAudioProcess(byte[] data, int length);

    void onRecordStart();

    void onRecordEnd();

    void onEnd();

    void onEvent(int event, Bundle bundle);

    void onError(int code, String msg);
}
