package com.vivo.health.speakengine.speak;

/**
 * TextToSpeech初始化完毕
 */
public class InitFinished extends CallbackEvent{
}
