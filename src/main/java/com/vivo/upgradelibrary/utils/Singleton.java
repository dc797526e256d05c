package com.vivo.upgradelibrary.utils;

/**
 * A lazily made instance that can be dropped and made again.
 */
public abstract class Singleton<T> {
    private T instance;

    protected abstract T newInstance();

    public final synchronized T getInstance() {
        if (instance == null) {
            instance = newInstance();
        }
        return instance;
    }

    public final synchronized void releaseInstance() {
        instance = null;
    }
}
