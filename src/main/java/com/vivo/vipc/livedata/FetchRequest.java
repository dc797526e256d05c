package com.vivo.vipc.livedata;

/**
 * One fetch of a schema's command id from a producer, and how long to wait for it.
 */
public class FetchRequest {
    /** Milliseconds a fetch waits for the producer unless setFetchTimeout says otherwise. */
    public static final long DEFAULT_TIMEOUT = 5000L;

    private final String schema;
    private final int cmd;
    private long fetchTimeout = DEFAULT_TIMEOUT;

    public FetchRequest(String schema, int cmd) {
        this.schema = schema;
        this.cmd = cmd;
    }

    public String getSchema() {
        return schema;
    }

    public int getCmd() {
        return cmd;
    }

    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public void setFetchTimeout(long fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }
}
