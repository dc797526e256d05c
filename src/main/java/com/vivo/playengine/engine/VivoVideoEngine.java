/*
 * Drives one UnitedPlayer for one video on behalf of a page. prepareAsync records the content id
 * and opens the player, start marks the player as the shared current one and plays, and pause
 * stops it. Each player call goes through runPlayerTask, which the asynchronous subclass moves to
 * a worker thread. Page pause and resume touch only playback that this wrapper stopped itself, and
 * losing the player or the page's destroy unbinds the wrapper for good, after which the play calls
 * return at once.
 */
package com.vivo.playengine.engine;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * Wrapper of a pooled player for one video: prepares and plays it, and follows the page's pause,
 * resume and destroy. Player calls run on the calling thread.
 */
public class VivoVideoEngine extends RealPlayer {
    private static final String TAG = "VivoVideoEngine";

    protected final UnitedPlayer mPlayer;
    protected final PlayContext mPlayContext;
    private volatile boolean mReleased;
    /**
     * Empty rather than null when nothing is pending; getPrepareAsyncContentId returns it as it
     * stands.
     */
    private volatile String mPrepareAsyncContentId = "";
    /**
     * Set only when a page pause stopped a playing video, so a page resume restarts only that
     * playback.
     */
    private boolean mPausedByActivity;

    public VivoVideoEngine(UnitedPlayer player, PlayContext playContext, boolean bindPlayer) {
        mPlayer = player;
        mPlayContext = playContext;
        // Only a UnitedDataPlayer can record its wrapper; with bindPlayer false or another player
        // type, the player stays unlinked.
        if (bindPlayer && player instanceof UnitedDataPlayer) {
            ((UnitedDataPlayer) player).setRealPlayer(this);
        }
    }

    public UnitedPlayer getPlayer() {
        return mPlayer;
    }

    /** Runs one call on the player; the asynchronous wrapper moves it to the worker thread. */
    protected void runPlayerTask(Runnable task) {
        task.run();
    }

    /** Prepares the video of this content id. */
    public void prepareAsync(String contentId, PlayerParams params) {
        if (mReleased || mPlayer == null) {
            return;
        }
        // Recorded before the open is handed to runPlayerTask, so the id can be read while the
        // prepare is still queued on the worker thread.
        mPrepareAsyncContentId = contentId == null ? "" : contentId;
        runPlayerTask(() -> mPlayer.openPlay(params));
    }

    public void start() {
        if (mReleased || mPlayer == null) {
            return;
        }
        // The shared current player is set on the calling thread before the play call is handed to
        // runPlayerTask.
        VivoVideoEngineShareData.setCurrentPlayer(mPlayer);
        runPlayerTask(() -> mPlayer.setPlayWhenReady(true));
    }

    public void pause() {
        if (mReleased || mPlayer == null) {
            return;
        }
        runPlayerTask(mPlayer::pause);
    }

    @Override
    public boolean isRelease() {
        return mReleased;
    }

    @Override
    public void onPlayerBusy() {
        BBKLog.d(TAG, "onPlayerBusy: " + mPrepareAsyncContentId);
        unbind();
    }

    @Override
    public void onActivityPause() {
        if (mReleased || mPlayer == null) {
            return;
        }
        // isPlaying is read directly on the calling thread, not through runPlayerTask.
        if (mPlayer.isPlaying()) {
            mPausedByActivity = true;
            pause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mPausedByActivity) {
            mPausedByActivity = false;
            start();
        }
    }

    @Override
    public void onActivityDestory() {
        BBKLog.d(TAG, "onActivityDestory: " + mPrepareAsyncContentId);
        unbind();
    }

    /**
     * Marks the wrapper released and clears its state. The shared current player and the player's
     * link are cleared only while they still point at this player and this wrapper, so a wrapper
     * that has taken the player over keeps its link.
     */
    private void unbind() {
        mReleased = true;
        mPausedByActivity = false;
        mPrepareAsyncContentId = "";
        if (mPlayer != null) {
            VivoVideoEngineShareData.clearCurrentPlayer(mPlayer);
            if (mPlayer instanceof UnitedDataPlayer && ((UnitedDataPlayer) mPlayer).getRealPlayer() == this) {
                ((UnitedDataPlayer) mPlayer).setRealPlayer(null);
            }
        }
    }

    @Override
    public String getPrepareAsyncContentId() {
        return mPrepareAsyncContentId;
    }
}
