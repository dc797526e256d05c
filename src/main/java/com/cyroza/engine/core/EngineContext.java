package com.cyroza.engine.core;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the engine's modules run in: the application's.
 */
public final class EngineContext extends ContextWrapper {
    public EngineContext(Context base) {
        super(base);
    }
}
