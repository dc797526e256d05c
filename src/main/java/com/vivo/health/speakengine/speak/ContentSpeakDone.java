package com.vivo.health.speakengine.speak;

/**
 * 表示当前要播放的内容都已经播报完毕
 */
public class ContentSpeakDone extends HandleEvent {
}
