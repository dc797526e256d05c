/*
 * Speak substate whose clone(), createCopy() and createSpeakCopy() all return a fresh
 * PreparingSpeak from createPreparingSpeak(), the single method a subclass overrides to change the
 * copied type.
 */
package com.vivo.health.speakengine.speak;

public class PreparingSpeak extends Speak implements Cloneable{
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createPreparingSpeak();
    }

    @Override
    protected BaseState createCopy() {
        return createPreparingSpeak();
    }

    @Override
    protected Speak createSpeakCopy() {
        return createPreparingSpeak();
    }

    protected PreparingSpeak createPreparingSpeak(){
        return new PreparingSpeak();
    }

}
