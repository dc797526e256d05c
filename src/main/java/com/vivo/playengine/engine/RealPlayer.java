/*
 * Base for player wrappers: each instance stores itself as its own wrapper and reports the united
 * player type.
 */
package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

public abstract class RealPlayer implements IRealPlayer{
    private static final String TAG = "RealPlayer";

    protected RealPlayer mPlayerWrapper;

    private static UnitedPlayer mPlayer;

    public RealPlayer() { mPlayerWrapper =  this; }

    @Override
    public PlayerType getPlayType() {
        return PlayerType.UNITED_PLAYER;
    }

    public RealPlayer getPlayerWrapper() {
        return mPlayerWrapper;
    }
}
