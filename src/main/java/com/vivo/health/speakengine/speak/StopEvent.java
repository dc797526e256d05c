package com.vivo.health.speakengine.speak;

/**
 * 停止播放事件
 */
public class StopEvent extends HandleEvent {
}
