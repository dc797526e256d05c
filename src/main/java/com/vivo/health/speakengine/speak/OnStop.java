package com.vivo.health.speakengine.speak;

/**
 * 通知TextToSpeech已经停止
 */
public class OnStop extends CallbackEvent {
}
