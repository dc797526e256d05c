/*
 * Has no constructor; the root state copies text into speakText.
 */
package com.vivo.health.speakengine.speak;

/**
 * 播放的请求事件
 */
public class StartSpeakEvent extends HandleEvent {
    public String text;
}
