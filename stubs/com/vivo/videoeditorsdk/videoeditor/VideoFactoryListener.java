// Stand-in for the phone maker's video editor SDK (com.vivo.videoeditorsdk): not served by any
// registry; only the members this project calls.
package com.vivo.videoeditorsdk.videoeditor;

/** Events of a VideoFactory's player. */
public interface VideoFactoryListener {
    void onPlayStateChanged(boolean playing);

    void onPositionChanged(int positionMs);
}
