package com.vivo.health.framework;

public final class BuildConfig {
}
