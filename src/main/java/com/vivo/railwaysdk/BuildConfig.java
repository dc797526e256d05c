package com.vivo.railwaysdk;

public final class BuildConfig {
}
