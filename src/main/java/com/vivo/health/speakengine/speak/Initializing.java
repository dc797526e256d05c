/*
 * Initialization substate that SpeakManager uses while the TextToSpeech engine starts. clone() and
 * every copy hook from BaseState, Speak and Initialization go to createInitializing(), so any copy
 * is a new Initializing and never a parent type.
 */
package com.vivo.health.speakengine.speak;

public class Initializing extends Initialization implements Cloneable {

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createInitializing();
    }

    @Override
    protected BaseState createCopy() {
        return createInitializing();
    }

    @Override
    protected Initialization createInitializationCopy() {
        return createInitializing();
    }

    @Override
    protected Speak createSpeakCopy() {
        return createInitializing();
    }

    protected Initializing createInitializing(){
        return new Initializing();
    }
}
