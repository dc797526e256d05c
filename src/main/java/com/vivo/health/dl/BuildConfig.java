package com.vivo.health.dl;

public final class BuildConfig {
}
