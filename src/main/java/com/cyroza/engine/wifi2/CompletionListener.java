/*
 * Callback run once, when a detection run is stopped or closed.
 */
package com.cyroza.engine.wifi2;

public interface CompletionListener {
    void onComplete();
}
