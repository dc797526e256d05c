package com.vivo.health.speakengine.speak;

/**
 * 跳转到闲置状态事件
 */
public class IdleEvent extends HandleEvent {
}
