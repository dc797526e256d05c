package com.vivo.health.course.logic;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerListener;

/**
 * A course video player: plays one address and reports to one listener.
 */
public interface IVideoPlayer {
    void play(String videoPath, IPlayerListener playerListener);

    void pause();

    void resume();

    void seekTo(long position);

    void setSpeed(float rate);

    void release();

    long getCurrentPosition();

    long getDuration();

    Constants.PlayerState getPlayState();

    UnitedPlayer getPlayer();
}
