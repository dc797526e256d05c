package com.vivo.playengine.engine;

import com.vivo.playengine.model.PlayContext;

/**
 * Base of the managers of one engine: holds the page's play context and whether the page is paused
 * or gone.
 */
public abstract class RealPlayerManagerForPlayType implements RealPlayerFactory.RealPlayerManager {

    protected final PlayContext ctx;
    private boolean paused;
    private boolean destroyed;

    protected RealPlayerManagerForPlayType(PlayContext playContext) {
        this.ctx = playContext;
    }

    @Override
    public PlayContext getPlayContext() {
        return ctx;
    }

    @Override
    public abstract IRealPlayer createPlayerEngine(RealPlayerFactory.IPlayerType iPlayerType);

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
