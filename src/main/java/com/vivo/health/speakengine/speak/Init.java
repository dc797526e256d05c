package com.vivo.health.speakengine.speak;

/**
 * 当引擎因为某种要初始化引擎
 */
public class Init extends HandleEvent {
}
