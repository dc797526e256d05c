package com.cyroza.engine.core;

import android.content.Context;

/**
 * The engine as its modules see it: it holds the context they share.
 */
public final class EngineHost {
    private final EngineContext context;

    public EngineHost(Context context) {
        Context app = context.getApplicationContext();
        this.context = new EngineContext(app != null ? app : context);
    }

    public EngineContext getContext() {
        return context;
    }
}
