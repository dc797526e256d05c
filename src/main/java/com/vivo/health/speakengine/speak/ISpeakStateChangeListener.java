/*
 * Gets a fresh copy of the entered state plus the current speak text.
 */
package com.vivo.health.speakengine.speak;

/**
 * 播放状态监听器
 */

public interface ISpeakStateChangeListener {
    void onStateChange(BaseState state,String text);
}
