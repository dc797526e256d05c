package com.vivo.playengine.engine;

import com.vivo.playengine.model.PlayContext;

/**
 * Hands out player wrappers for one page. The manager of the asked engine is made on first use and
 * follows the page's pause, resume and destroy.
 */
public class RealPlayerFactory {

    /** Says which engine a wrapper is asked for. */
    public interface IPlayerType {
        PlayerType getPlayerType();
    }

    /** Makes the wrappers of one engine and keeps its players. */
    public interface RealPlayerManager {
        PlayContext getPlayContext();

        IRealPlayer createPlayerEngine(IPlayerType iPlayerType);

        void pause();

        void resume();

        void destroy();
    }

    private final PlayContext playContext;
    private RealPlayerManager unitedPlayerManager;

    public RealPlayerFactory(PlayContext playContext) {
        this.playContext = playContext;
    }

    public PlayContext getPlayContext() {
        return playContext;
    }

    public synchronized IRealPlayer createPlayer(IPlayerType iPlayerType) {
        return getManager(iPlayerType).createPlayerEngine(iPlayerType);
    }

    private RealPlayerManager getManager(IPlayerType iPlayerType) {
        PlayerType type = iPlayerType == null ? PlayerType.UNITED_PLAYER : iPlayerType.getPlayerType();
        switch (type) {
            case UNITED_PLAYER:
            default:
                if (unitedPlayerManager == null) {
                    unitedPlayerManager = new RealPlayerManagerForUnitedPlayer(this, playContext);
                }
                return unitedPlayerManager;
        }
    }

    public synchronized void pause() {
        if (unitedPlayerManager != null) {
            unitedPlayerManager.pause();
        }
    }

    public synchronized void resume() {
        if (unitedPlayerManager != null) {
            unitedPlayerManager.resume();
        }
    }

    public synchronized void destroy() {
        if (unitedPlayerManager != null) {
            unitedPlayerManager.destroy();
            unitedPlayerManager = null;
        }
    }
}
