/*
 * Speak substate in which text is played. All copy hooks go to createSpeaking(), so SpeakManager's
 * snapshots stay Speaking and pass isSpeaking's instanceof Speak test.
 */
package com.vivo.health.speakengine.speak;

public class Speaking extends Speak implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return createSpeaking();
    }

    @Override
    protected BaseState createCopy() {
        return createSpeaking();
    }

    @Override
    protected Speak createSpeakCopy() {
        return createSpeaking();
    }
    protected Speaking createSpeaking(){
        return new Speaking();
    }
}
