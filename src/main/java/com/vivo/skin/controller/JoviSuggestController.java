/*
 * Holds the latest advice text and pushes each new one to the registered listeners. setSuggestion
 * stores the value before notifying, so a listener that reads getSuggestion in its callback sees
 * the new text.
 */
package com.vivo.skin.controller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Jovi 护肤建议：保存最新一条建议并通知监听者
 */
public final class JoviSuggestController {

    /**
     * 建议变化监听
     */
    public interface SuggestionListener {
        void onSuggestionChanged(String suggestion);
    }

    private static volatile JoviSuggestController instance;

    /**
     * Copy-on-write lets a listener add or remove itself during notification without disturbing
     * the running loop.
     */
    private final List<SuggestionListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String suggestion;

    private JoviSuggestController() {
    }

    public static JoviSuggestController getInstance() {
        if (instance == null) {
            synchronized (JoviSuggestController.class) {
                if (instance == null) {
                    instance = new JoviSuggestController();
                }
            }
        }
        return instance;
    }

    /**
     * 最新建议，尚无建议时为 null
     */
    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
        // Listeners run on the thread that called setSuggestion. A null suggestion is passed on
        // unchanged.
        for (SuggestionListener listener : listeners) {
            listener.onSuggestionChanged(suggestion);
        }
    }

    public void addListener(SuggestionListener listener) {
        // Ignores null and already-registered listeners, so registering twice still gives one call
        // per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SuggestionListener listener) {
        listeners.remove(listener);
    }
}
