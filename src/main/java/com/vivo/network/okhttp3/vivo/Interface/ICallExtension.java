/*
 * Declares the per-call flags and values the vivo layer reads and writes: the DNS path taken, the
 * retries done, the current host, the start time and the tags. Most come as getter/setter pairs.
 */
package com.vivo.network.okhttp3.vivo.Interface;

import java.util.Map;

/**
 * The per-call state the vivo layer adds to a call: which DNS path it takes and how it was retried.
 */
public interface ICallExtension {
    /**
     * These two are read-only here; nothing in this interface sets them.
     */
    boolean wasCanceled();

    boolean wasExecuted();

    boolean isUseHttpDns();

    void setUseHttpDns(boolean value);

    boolean isUseLocalDns();

    void setUseLocalDns(boolean value);

    boolean isLookupDone();

    void setLookupDone(boolean value);

    void setForWebSocket(boolean value);

    void setCurrentHost(String value);

    String getCurrentHost();

    void setStartTime(long time);

    long getStartTime();

    void setTags(Map<String, Object> tag);

    Map<String, Object> getTags();

    boolean isUseIpDirect();

    void setUseIpDirect(boolean value);

    void setRetriedWithHttpDns(boolean isRetriedWithHttpDns);

    boolean isRetriedWithHttpDns();

    /**
     * Has no setter in this interface, unlike the other DNS flags.
     */
    boolean isIpGuaranteed();

    void setUseBackupDns(boolean isUsingBackupDns);

    boolean isUseBackupDns();

    void setRetriedWithBackup(boolean isRetriedWithBackup);

    boolean isRetriedWithBackup();
}
