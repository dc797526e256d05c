/*
 * Carries one line of text, which Speaking hands to speak with QUEUE_FLUSH.
 */
package com.vivo.health.speakengine.speak;

/**
 *表示播放文字的事件
 */
public class SpeakSingleLine extends HandleEvent {
    public String text;

    public SpeakSingleLine(String text) {
        this.text = text;
    }
}
