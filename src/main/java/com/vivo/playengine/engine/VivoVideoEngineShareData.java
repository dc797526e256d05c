package com.vivo.playengine.engine;

import com.vivo.playersdk.player.UnitedPlayer;

/**
 * What the wrappers share: the player that plays now.
 */
public final class VivoVideoEngineShareData {
    private static volatile UnitedPlayer currentPlayer;

    private VivoVideoEngineShareData() {
    }

    public static UnitedPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public static synchronized void setCurrentPlayer(UnitedPlayer player) {
        currentPlayer = player;
    }

    /** Clears the current player if it is this one. */
    public static synchronized void clearCurrentPlayer(UnitedPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
        }
    }
}
