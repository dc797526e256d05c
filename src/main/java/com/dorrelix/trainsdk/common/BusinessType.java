package com.dorrelix.trainsdk.common;

/**
 * Where the SDK runs. The assistant holds the account and the tickets and serves them (the
 * server); every other business binds to it and shows what it sends (a client).
 */
public enum BusinessType {
    ASSISTANT,
    SYSTEMUI,
    COPILOT,
    CARLAUNCHER,
    DOUBLETIMEZONECLOCK,
    HIBOARD,
    GAMECUBE,
    NIGHTPEARL,
    WATCH;

    public boolean isServer() {
        return this == ASSISTANT;
    }

    public boolean isClient() {
        return !isServer();
    }
}
