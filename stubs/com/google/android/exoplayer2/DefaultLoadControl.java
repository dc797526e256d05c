// Stand-in for ExoPlayer 2 at a version with ExoPlayerFactory and ExtractorMediaSource (only 2.14 and
// 2.19 are served, without them): only the members this project calls. It renders nothing.
package com.google.android.exoplayer2;

/** Decides how much media a player buffers; the stand-in buffers nothing. */
public class DefaultLoadControl {
    public DefaultLoadControl() {
    }
}
