package com.vivo.health.speakengine.speak;

/**
 * 表示来自TextToSpeech的事件如 OnStart OnDone等
 */
public class CallbackEvent extends BaseEvent {
}
