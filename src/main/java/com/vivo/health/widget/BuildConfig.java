package com.vivo.health.widget;

public final class BuildConfig {
}
