/*
 * End state of the pause branch, which SpeakManager reaches from Pausing on OnStop. All three copy
 * hooks go to createPaused(), so snapshots stay Paused rather than Pause.
 */
package com.vivo.health.speakengine.speak;

public class Paused extends Pause implements Cloneable {

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createPaused();
    }

    @Override
    protected BaseState createCopy() {
        return createPaused();
    }

    @Override
    protected Pause createPauseCopy() {
        return createPaused();
    }

    protected Paused createPaused(){
        return new Paused();
    }
}
