/*
 * Callbacks an audio source gives its listener: start, each chunk of audio with its valid length,
 * stop, and a failure as an AudioException.
 */
package com.vivo.speechsdk.core.internal.audio.data;

import com.vivo.speechsdk.core.internal.audio.exception.AudioException;

/** Events of an audio source. */
public interface IAudioProviderListener {
    void onStart();

    void onAudioDataProcess(byte[] data, int length);

    void onStop();

    void onError(AudioException e);
}
