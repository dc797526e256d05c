package com.vivo.health.lib.resource;

public final class BuildConfig {
}
