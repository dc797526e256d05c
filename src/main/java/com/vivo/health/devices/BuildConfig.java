package com.vivo.health.devices;

public final class BuildConfig {
}
