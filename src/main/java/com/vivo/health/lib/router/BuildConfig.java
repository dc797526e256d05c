package com.vivo.health.lib.router;

public final class BuildConfig {
}
