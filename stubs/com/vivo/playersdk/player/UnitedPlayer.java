// Stand-in for the phone maker's video player SDK (com.vivo.playersdk): not served by any
// registry; only the members this project calls. It decodes and renders nothing.
package com.vivo.playersdk.player;

import android.content.Context;
import android.os.Handler;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.player.base.IPlayerListener;
import com.vivo.playersdk.player.base.PlayerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player: keeps what it was asked to play, its play/pause state, position and speed, and reports
 * its state changes to its listeners. Nothing is decoded, so the position moves only by seekTo and
 * the duration stays 0.
 */
public class UnitedPlayer {
    private final Context context;
    private final Constants.PlayerType playerType;
    private final Handler handler;
    private final PlayerImpl playerImpl = new PlayerImpl();
    private final List<IPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private PlayerParams params;
    private Constants.PlayerState state = Constants.PlayerState.IDLE;
    private boolean playWhenReady;
    private boolean begun;
    private boolean released;
    private boolean screenOnWhilePlaying;
    private boolean skipNonReferenceFrame;
    private float speed = 1f;
    private long position;

    public UnitedPlayer(Context context, Constants.PlayerType playerType) {
        this(context, playerType, null, null);
    }

    public UnitedPlayer(Context context, Constants.PlayerType playerType, PlayerParams params, Handler handler) {
        this.context = context;
        this.playerType = playerType;
        this.params = params;
        this.handler = handler;
    }

    public PlayerImpl getPlayerImpl() {
        return released ? null : playerImpl;
    }

    public void addPlayListener(IPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayListener(IPlayerListener listener) {
        listeners.remove(listener);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setSkipNonReferenceFrame(boolean skip) {
        skipNonReferenceFrame = skip;
    }

    /** Takes a new source: back to the start, prepared, and playing when play was asked for. */
    public void openPlay(PlayerParams params) {
        if (released) {
            return;
        }
        this.params = params;
        position = 0;
        begun = false;
        // A real player loads the source and reports PREPARED later. This stub reports PREPARING
        // and then PREPARED at once, inside this call, with nothing loaded, so listeners hear both
        // before openPlay returns and a pending play starts right away.
        setState(Constants.PlayerState.PREPARING);
        setState(Constants.PlayerState.PREPARED);
        if (playWhenReady) {
            play();
        }
    }

    /** The address the data is read from; with no proxy, the source's own. */
    public String getProxyUrl() {
        return params == null ? null : params.getPlayUrl();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playWhenReady) {
            play();
        } else {
            pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void pause() {
        playWhenReady = false;
        if (state == Constants.PlayerState.BEGIN_PLAY || state == Constants.PlayerState.STARTED) {
            setState(Constants.PlayerState.PAUSED);
        }
    }

    private void play() {
        if (released || params == null) {
            return;
        }
        if (state == Constants.PlayerState.PREPARED || state == Constants.PlayerState.PAUSED
                || state == Constants.PlayerState.PLAYBACK_COMPLETED) {
            if (!begun) {
                begun = true;
                setState(Constants.PlayerState.BEGIN_PLAY);
            } else {
                setState(Constants.PlayerState.STARTED);
            }
        }
    }

    public boolean isPlaying() {
        return state == Constants.PlayerState.BEGIN_PLAY || state == Constants.PlayerState.STARTED;
    }

    public void seekTo(long positionMs) {
        long duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * This stub returns the play position itself, since nothing is loaded ahead. A real player's
     * buffered position runs ahead of playback as data arrives.
     */
    public long getBufferedPosition() {
        return position;
    }

    /** Unknown (0): nothing is decoded. */
    public long getDuration() {
        return 0L;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    public Constants.PlayerState getCurrentPlayState() {
        return state;
    }

    public void release() {
        if (released) {
            return;
        }
        playWhenReady = false;
        setState(Constants.PlayerState.END);
        released = true;
        for (IPlayerListener listener : listeners) {
            listener.onReleased();
        }
        listeners.clear();
    }

    private void setState(Constants.PlayerState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (IPlayerListener listener : listeners) {
            listener.onStateChanged(newState);
        }
    }
}
