/*
 * Pause parent state whose clone() and createCopy() return createPauseCopy(), which Paused and
 * Pausing override to keep their own type.
 */
package com.vivo.health.speakengine.speak;

public class Pause extends BaseState implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createPauseCopy();
    }

    @Override
    protected BaseState createCopy() {
        return createPauseCopy();
    }

    protected Pause createPauseCopy(){
        return new Pause();
    }

}
