package com.vivo.framework.eventbus;

/**
 * A table of the app database changed: the key names the table (or the data set), the type
 * says how (1 written, 2 sync finished or removed).
 */
public class DbEvent {

    private final String key;
    private final int type;

    public DbEvent(String key, int type) {
        this.key = key;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }
}
