// Stand-in for ExoPlayer 2 at a version with ExoPlayerFactory and ExtractorMediaSource (only 2.14 and
// 2.19 are served, without them): only the members this project calls. It renders nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player that goes through the states of playback without rendering: a prepared source is ready
 * at once and, when play is wanted, ends at once. State changes reach the listeners on the looper.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource mediaSource;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;

    SimpleExoPlayer(Looper looper) {
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        this.mediaSource = mediaSource;
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (this.mediaSource == mediaSource && playbackState == STATE_BUFFERING) {
                setState(STATE_READY);
                endIfPlaying();
            }
        });
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        notifyListeners();
        handler.post(this::endIfPlaying);
    }

    private void endIfPlaying() {
        if (!released && playWhenReady && playbackState == STATE_READY) {
            setState(STATE_ENDED);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void stop(boolean reset) {
        if (reset) {
            mediaSource = null;
        }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        mediaSource = null;
        playbackState = STATE_IDLE;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void setState(int state) {
        if (released || playbackState == state) {
            return;
        }
        playbackState = state;
        notifyListeners();
    }

    private void notifyListeners() {
        boolean wanted = playWhenReady;
        int state = playbackState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(wanted, state);
        }
    }
}
