package com.vivo.health.speakengine.speak;

/**
 * 断开后重连
 */
public class OnSpeakEngineDisconnectEvent extends CallbackEvent{
}
