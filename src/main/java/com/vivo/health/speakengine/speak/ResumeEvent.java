package com.vivo.health.speakengine.speak;

/**
 * 跳转到继续状态事件
 */
public class ResumeEvent extends HandleEvent {
}
