package com.cyroza.engine.core;

/**
 * One detection module of the engine, named, with the engine's context.
 */
public abstract class EngineModule {
    private final EngineHost host;

    protected EngineModule(EngineHost host) {
        this.host = host;
    }

    public final EngineContext getContext() {
        return host.getContext();
    }

    public abstract String getName();
}
