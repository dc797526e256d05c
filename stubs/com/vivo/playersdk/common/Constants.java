// Stand-in for the phone maker's video player SDK (com.vivo.playersdk): not served by any
// registry; only the members this project calls. It decodes and renders nothing.
package com.vivo.playersdk.common;

public final class Constants {
    private Constants() {
    }

    /** The engine a player is built on. */
    public enum PlayerType {
        EXO_PLAYER
    }

    /** States a player reports to its listeners. */
    public enum PlayerState {
        IDLE, PREPARING, PREPARED, BEGIN_PLAY, STARTED, PAUSED, BUFFERING_START, BUFFERING_END,
        PLAYBACK_COMPLETED, ERROR, END
    }

    /** Commands a player hands to its listeners; this stand-in issues none. */
    public enum PlayCMD {
    }
}
