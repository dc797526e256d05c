package com.vivo.aiengine.find.device.sdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
