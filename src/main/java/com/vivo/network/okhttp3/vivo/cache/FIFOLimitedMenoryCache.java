package com.vivo.network.okhttp3.vivo.cache;

/**
 * A limited cache (100 records) that drops the oldest record first.
 */
public class FIFOLimitedMenoryCache extends LimitedMemoryCache {
    public static final int MAX_SIZE = 100;

    public FIFOLimitedMenoryCache() {
        super(MAX_SIZE);
    }

    @Override
    protected String keyToEvict() {
        return entries.keySet().iterator().next();
    }
}
