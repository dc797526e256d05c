/*
 * Initialization substate whose clone(), createCopy(), createSpeakCopy() and
 * createInitializationCopy() all return a new NotInit through createNotInit(), so broadcast
 * snapshots keep the NotInit type.
 */
package com.vivo.health.speakengine.speak;

public class NotInit extends Initialization implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createNotInit();
    }

    @Override
    protected BaseState createCopy() {
        return createNotInit();
    }

    @Override
    protected Initialization createInitializationCopy() {
        return createNotInit();
    }

    @Override
    protected Speak createSpeakCopy() {
        return createNotInit();
    }

    protected NotInit createNotInit(){
        return new NotInit();
    }
}
