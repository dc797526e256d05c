/*
 * Runs each player call of the wrapper on the play context's worker thread instead of the
 * caller's, while the released checks before each call still run on the caller's thread.
 */
package com.vivo.playengine.engine;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * Wrapper whose player calls run on the play context's worker thread.
 */
public class VivoVideoEngineAsync extends VivoVideoEngine {

    public VivoVideoEngineAsync(UnitedPlayer player, PlayContext playContext, boolean bindPlayer) {
        super(player, playContext, bindPlayer);
    }

    @Override
    protected void runPlayerTask(Runnable task) {
        // getAsyncHandler starts the context's worker thread on first use; with no play context,
        // null is passed as the handler.
        WorkerThreadHandler.runOnThread(task, mPlayContext == null ? null : mPlayContext.getAsyncHandler());
    }
}
