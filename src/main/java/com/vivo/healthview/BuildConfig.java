package com.vivo.healthview;

public final class BuildConfig {
}
