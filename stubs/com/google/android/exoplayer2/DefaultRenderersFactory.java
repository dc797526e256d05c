// Stand-in for ExoPlayer 2 at a version with ExoPlayerFactory and ExtractorMediaSource (only 2.14 and
// 2.19 are served, without them): only the members this project calls. It renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;

/** Makes the renderers of a player; the stand-in keeps the context only. */
public class DefaultRenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
