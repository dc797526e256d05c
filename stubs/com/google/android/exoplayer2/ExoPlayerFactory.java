// Stand-in for ExoPlayer 2 at a version with ExoPlayerFactory and ExtractorMediaSource (only 2.14 and
// 2.19 are served, without them): only the members this project calls. It renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Builds players. */
public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /** A player whose listeners are called on the given looper; no DRM is used by this stand-in. */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl, Object drmSessionManager,
            Looper looper) {
        return new SimpleExoPlayer(looper);
    }
}
