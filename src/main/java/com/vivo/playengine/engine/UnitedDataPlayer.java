/*
 * Adds to UnitedPlayer a link to the IRealPlayer wrapper that owns it. VivoVideoEngine sets the
 * link when it binds, and clears it on unbind only if it is still the owner.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * A pooled player that knows the wrapper it is bound to.
 */
public class UnitedDataPlayer extends UnitedPlayer {

    /**
     * Volatile, so a wrapper set on one thread is seen by reads on any other thread.
     */
    private volatile IRealPlayer realPlayer;

    public UnitedDataPlayer(Context context, Constants.PlayerType playerType, PlayerParams params, Handler handler) {
        super(context, playerType, params, handler);
    }

    public IRealPlayer getRealPlayer() {
        return realPlayer;
    }

    public void setRealPlayer(IRealPlayer realPlayer) {
        this.realPlayer = realPlayer;
    }
}
