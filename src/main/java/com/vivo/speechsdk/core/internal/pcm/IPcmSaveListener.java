package com.vivo.speechsdk.core.internal.pcm;

/** Receives the audio of one recognition to keep it in a file. */
public interface IPcmSaveListener {
    void onStart();

    void onBuffer(byte[] buffer, int length);

    void onEnd();
}
