package com.vivo.health.speakengine.speak;

/**
 *播报事件监听器
 */

public interface ISpeakEventListener {
    /**
     * @param event 产生的事件
     * @param text 当前播放的文字
     */
    void onSpeakEvent(BaseEvent event,String text);
}
