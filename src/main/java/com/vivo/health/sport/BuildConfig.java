package com.vivo.health.sport;

public final class BuildConfig {
}
