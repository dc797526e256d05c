/*
 * Keeps named stages in insertion order and passes each event to all of them in that order. Adding
 * under an existing name replaces the stage in its first position. close only stops dispatch.
 * release also has each stage free its resources and empties the chain.
 */
package com.vivo.speechsdk.core.vivospeech.asr.chain;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recognition chain: events reach every stage in the order they were added. After close()
 * events are no longer passed on.
 */
public final class ChainManager {
    private final Map<String, ChainHandler> handlers = new LinkedHashMap<>();
    private volatile boolean closed;

    public synchronized void addHandler(String name, ChainHandler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    public void dispatchEvent(String event, Object data) {
        List<ChainHandler> stages;
        synchronized (this) {
            if (closed) {
                return;
            }
            // The stages are copied under the lock and called outside it. A stage can therefore
            // add stages or close the chain during an event; an event already being dispatched
            // still reaches every copied stage.
            stages = new ArrayList<>(handlers.values());
        }
        for (ChainHandler stage : stages) {
            stage.handleEvent(event, data);
        }
    }

    public synchronized void close() {
        closed = true;
    }

    public synchronized void release() {
        closed = true;
        for (ChainHandler stage : handlers.values()) {
            stage.release();
        }
        handlers.clear();
    }
}
