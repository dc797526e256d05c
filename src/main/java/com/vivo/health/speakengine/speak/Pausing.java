/*
 * Transitional pause substate: in SpeakManager, entering it stops the engine and it waits for
 * OnStop. clone(), createCopy() and createPauseCopy() all return a new Pausing via
 * createPausing().
 */
package com.vivo.health.speakengine.speak;

public class Pausing extends Pause implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createPausing();
    }

    @Override
    protected BaseState createCopy() {
        return createPausing();
    }

    @Override
    protected Pause createPauseCopy() {
        return createPausing();
    }

    protected Pausing createPausing(){
        return new Pausing();
    }
}
