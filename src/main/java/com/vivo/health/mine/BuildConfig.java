package com.vivo.health.mine;

public final class BuildConfig {
}
