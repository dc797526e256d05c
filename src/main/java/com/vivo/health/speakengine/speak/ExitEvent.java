package com.vivo.health.speakengine.speak;

/**
 * 退出Speak状态机事件
 */
public class ExitEvent extends HandleEvent {
}
