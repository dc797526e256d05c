/*
 * Playback parent state. SpeakManager.isSpeaking tests instanceof Speak, so every substate counts
 * as speaking. All copy hooks go to createSpeakCopy().
 */
package com.vivo.health.speakengine.speak;

/**
 * 播报状态
 */
 public class Speak extends BaseState implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createSpeakCopy();
    }

     @Override
     protected BaseState createCopy() {
         return createSpeakCopy();
     }

     protected Speak createSpeakCopy(){
        return new Speak();
    }

}
