// Stand-in for ExoPlayer 2 at a version with ExoPlayerFactory and ExtractorMediaSource (only 2.14 and
// 2.19 are served, without them): only the members this project calls. It renders nothing.
package com.google.android.exoplayer2;

/** A player's states and the listener of their changes. */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }

    void addListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void stop(boolean reset);

    void release();
}
