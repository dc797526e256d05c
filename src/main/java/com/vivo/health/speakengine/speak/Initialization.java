/*
 * A Speak substate whose clone(), createCopy() and createSpeakCopy() all go through
 * createInitializationCopy(). A subclass that overrides that one method changes every copy path;
 * here it returns a new Initialization.
 */
package com.vivo.health.speakengine.speak;

public class Initialization extends Speak implements Cloneable{
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createInitializationCopy();
    }

    @Override
    protected BaseState createCopy() {
        return createInitializationCopy();
    }

    @Override
    protected Speak createSpeakCopy() {
        return createInitializationCopy();
    }

    protected Initialization createInitializationCopy(){
        return new Initialization();
    }

}
