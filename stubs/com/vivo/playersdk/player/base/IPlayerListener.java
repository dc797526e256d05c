// Stand-in for the phone maker's video player SDK (com.vivo.playersdk): not served by any
// registry; only the members this project calls. It decodes and renders nothing.
package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

import java.util.Map;

public interface IPlayerListener {
    void onBufferingSpeedUpdate(long speed);

    void onBufferingUpdate(int percent);

    void onCmd(Constants.PlayCMD cmd);

    void onError(int code, String msg, Map<String, Object> extra);

    void onReleased();

    void onStateChanged(Constants.PlayerState state);

    void onTrackChanged(int track);

    void onVideoSizeChanged(int width, int height);
}
