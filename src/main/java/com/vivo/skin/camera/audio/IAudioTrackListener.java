/*
 * Callback that receives the prompt array index of each prompt whose playback finished.
 */
package com.vivo.skin.camera.audio;

public interface IAudioTrackListener {

    void onPlaybackFinished(int promptIndex);
}
