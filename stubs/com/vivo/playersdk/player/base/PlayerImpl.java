// Stand-in for the phone maker's video player SDK (com.vivo.playersdk): not served by any
// registry; only the members this project calls. It decodes and renders nothing.
package com.vivo.playersdk.player.base;

/** The engine under a UnitedPlayer: here only its work-while-paused switch. */
public class PlayerImpl {
    private volatile boolean stopWorkWhenPause;

    public void setStopWorkWhenPause(boolean stopWorkWhenPause) {
        this.stopWorkWhenPause = stopWorkWhenPause;
    }
}
