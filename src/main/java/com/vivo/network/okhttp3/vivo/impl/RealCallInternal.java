package com.vivo.network.okhttp3.vivo.impl;

import com.vivo.network.okhttp3.vivo.Interface.ICallExtension;

import java.util.Map;

/**
 * Per-call state behind ICallExtension. The fields are public and not volatile, and the accessors
 * add no checks or synchronization.
 */
public class RealCallInternal implements ICallExtension {
    /**
     * Starts as "" rather than null, so getCurrentHost returns null only after an explicit
     * setCurrentHost(null).
     */
    public String currentHost = "";
    public long startTime = 0;

    /**
     * canceled and executed have getters but no setters here, so they change only through direct
     * field writes.
     */
    public boolean canceled;
    public boolean executed;
    public boolean forWebSocket;
    public boolean useHttpDns;
    public boolean lookupDone;
    public boolean useIpDirect;
    public boolean retriedWithHttpDns;
    public boolean useLocalDns;
    /**
     * No setter exists in this class, so isIpGuaranteed stays false unless the field is written
     * directly.
     */
    public boolean ipGuaranteed;
    public boolean useBackupDns;
    public boolean retriedWithBackup;
    /**
     * Stored by reference and null until setTags is called.
     */
    public Map<String, Object> tags;

    @Override
    public boolean wasCanceled() {
        return canceled;
    }

    @Override
    public boolean wasExecuted() {
        return executed;
    }

    @Override
    public boolean isUseHttpDns() {
        return useHttpDns;
    }

    @Override
    public void setUseHttpDns(boolean value) {
        useHttpDns = value;
    }

    @Override
    public boolean isUseLocalDns() {
        return useLocalDns;
    }

    @Override
    public void setUseLocalDns(boolean value) {
        useLocalDns = value;
    }

    @Override
    public boolean isLookupDone() {
        return lookupDone;
    }

    @Override
    public void setLookupDone(boolean value) {
        lookupDone = value;
    }

    @Override
    public void setForWebSocket(boolean value) {
        forWebSocket = value;
    }

    @Override
    public void setCurrentHost(String value) {
        currentHost = value;
    }

    @Override
    public String getCurrentHost() {
        return currentHost;
    }

    @Override
    public void setStartTime(long time) {
        startTime = time;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setTags(Map<String, Object> tag) {
        this.tags = tag;
    }

    @Override
    public Map<String, Object> getTags() {
        return tags;
    }

    @Override
    public boolean isUseIpDirect() {
        return useIpDirect;
    }

    @Override
    public void setUseIpDirect(boolean value) {
        useIpDirect = value;
    }

    @Override
    public void setRetriedWithHttpDns(boolean isRetriedWithHttpDns) {
        retriedWithHttpDns = isRetriedWithHttpDns;
    }

    @Override
    public boolean isRetriedWithHttpDns() {
        return retriedWithHttpDns;
    }

    @Override
    public boolean isIpGuaranteed() {
        return ipGuaranteed;
    }

    @Override
    public void setUseBackupDns(boolean isUsingBackupDns) {
        useBackupDns = isUsingBackupDns;
    }

    @Override
    public boolean isUseBackupDns() {
        return useBackupDns;
    }

    @Override
    public void setRetriedWithBackup(boolean isRetriedWithBackup) {
        retriedWithBackup = isRetriedWithBackup;
    }

    @Override
    public boolean isRetriedWithBackup() {
        return retriedWithBackup;
    }
}
