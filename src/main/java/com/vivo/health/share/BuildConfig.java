package com.vivo.health.share;

public final class BuildConfig {
    
    public BuildConfig() {
    }
}
